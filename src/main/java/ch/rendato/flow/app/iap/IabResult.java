package ch.rendato.flow.app.iap;

/**
 * Outcome of an operation of IabHelper, built from the billing response code. 0 (result OK) is a
 * success; every other code, including the helper's own negative codes, is a failure.
 */
public class IabResult {

    private final int mResponse;

    IabResult(int response) {
        mResponse = response;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
