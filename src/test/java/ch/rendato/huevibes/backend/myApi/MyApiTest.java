/*
 * Builds MyApi as LicenceController does and checks its three calls against a backend that
 * StandIns starts: one greeting, one refused redemption, one refused generation.
 */
package ch.rendato.huevibes.backend.myApi;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import ch.rendato.flow.app.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** MyApi's three calls against the backend stand-in, with the client built as LicenceController builds it. */
@RunWith(RobolectricTestRunner.class)
public class MyApiTest {

    @After
    public void tearDown() {
        StandIns.reset();
    }

    @Test
    public void callsReachTheBackendAndParseItsAnswers() throws IOException {
        // No request initializer; only the root URL is changed, so it points at the local backend.
        MyApi api = new MyApi.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setRootUrl(StandIns.startBackend().rootUrl())
                .build();

        // The answer is a generic bean, so the greeting is read by its "data" key.
        assertEquals("Hi, Ann Lee", api.sayHi("Ann Lee").execute().get("data"));
        // Every code is refused, so valid comes back as false, not null.
        assertEquals(Boolean.FALSE, api.redeemCode("SPRING").execute().getValid());
        try {
            // The backend answers 403, which the client raises as a GoogleJsonResponseException
            // carrying that status.
            api.generateCode("SPRING", "free", 5).execute();
            fail("the backend must refuse to generate codes");
        } catch (GoogleJsonResponseException e) {
            assertEquals(403, e.getStatusCode());
        }
    }
}
