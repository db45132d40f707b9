package ch.rendato.huevibes.backend.myApi;

import ch.rendato.huevibes.backend.myApi.model.MyBean;
import ch.rendato.huevibes.backend.myApi.model.RedeemCodeResult;

/**
 * Service definition for MyApi (v1).
 * <p>
 * This service uses {@link MyApiRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
public class MyApi extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  static {
    // Runs once when the class loads. Unless google-api-client is major version 1 with minor
    // version 15 or higher, it throws IllegalStateException, so the first use of MyApi fails
    // instead of a later request.
    com.google.api.client.util.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 &&
        com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.22.0 of the myApi library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://myApplicationId.appspot.com/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "myApi/v1/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport, which should normally be:
   *        <ul>
   *        <li>Google App Engine:
   *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
   *        <li>Android: {@code newCompatibleTransport} from
   *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
   *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
   *        </li>
   *        </ul>
   * @param jsonFactory JSON factory, which may be:
   *        <ul>
   *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
   *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
   *        <li>Android Honeycomb or higher:
   *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
   *        </ul>
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public MyApi(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Goes through Builder so DEFAULT_ROOT_URL and DEFAULT_SERVICE_PATH apply. Callers needing
    // another root URL or an application name must use Builder directly.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  MyApi(Builder builder) {
    // Package-private, so only the public constructor and Builder.build() create clients.
    super(builder);
  }

  /**
   * Every request factory method below calls this right after constructing its request. The
   * superclass applies the client-level request initializer here, if one was set.
   */
  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "generateCode".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link GenerateCode#execute()} method to invoke the remote operation.
   *
   * @param code
   * @param comment
   * @param availableRedeems
   * @return the request
   */
  public GenerateCode generateCode(String code, String comment, Integer availableRedeems) throws java.io.IOException {
    // Construct, then initialize, then return. A request that skipped initialize would miss any
    // initializer set through setMyApiRequestInitializer.
    GenerateCode result = new GenerateCode(code, comment, availableRedeems);
    initialize(result);
    return result;
  }

  /**
   * POST with no body. All three arguments travel in the URL path, and execute() yields no parsed
   * result.
   */
  public class GenerateCode extends MyApiRequest<Void> {

    private static final String REST_PATH = "generateCode/{code}/{comment}/{availableRedeems}";

    /**
     * Create a request for the method "generateCode".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link GenerateCode#execute()} method to invoke the remote operation. <p>
     * {@link
     * GenerateCode#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param code
     * @param comment
     * @param availableRedeems
     */
    protected GenerateCode(String code, String comment, Integer availableRedeems) {
      // Content is null because every parameter is in the path. Void.class means nothing is parsed
      // from the response.
      super(MyApi.this, "POST", REST_PATH, null, Void.class);
      // Nulls are rejected only here, with a NullPointerException carrying the message. The
      // setters below accept null.
      this.code = com.google.api.client.util.Preconditions.checkNotNull(code, "Required parameter code must be specified.");
      this.comment = com.google.api.client.util.Preconditions.checkNotNull(comment, "Required parameter comment must be specified.");
      this.availableRedeems = com.google.api.client.util.Preconditions.checkNotNull(availableRedeems, "Required parameter availableRedeems must be specified.");
    }

    /**
     * These overrides only narrow the return type so chained calls keep the GenerateCode type.
     */
    @Override
    public GenerateCode setAlt(String alt) {
      return (GenerateCode) super.setAlt(alt);
    }

    @Override
    public GenerateCode setFields(String fields) {
      return (GenerateCode) super.setFields(fields);
    }

    @Override
    public GenerateCode setKey(String key) {
      return (GenerateCode) super.setKey(key);
    }

    @Override
    public GenerateCode setOauthToken(String oauthToken) {
      return (GenerateCode) super.setOauthToken(oauthToken);
    }

    @Override
    public GenerateCode setPrettyPrint(Boolean prettyPrint) {
      return (GenerateCode) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GenerateCode setQuotaUser(String quotaUser) {
      return (GenerateCode) super.setQuotaUser(quotaUser);
    }

    @Override
    public GenerateCode setUserIp(String userIp) {
      return (GenerateCode) super.setUserIp(userIp);
    }

    /**
     * The key name must match the {code} placeholder in REST_PATH.
     */
    @com.google.api.client.util.Key
    private String code;

    public String getCode() {
      return code;
    }

    public GenerateCode setCode(String code) {
      this.code = code;
      return this;
    }

    @com.google.api.client.util.Key
    private String comment;

    public String getComment() {
      return comment;
    }

    public GenerateCode setComment(String comment) {
      this.comment = comment;
      return this;
    }

    @com.google.api.client.util.Key
    private Integer availableRedeems;

    public Integer getAvailableRedeems() {
      return availableRedeems;
    }

    /**
     * Expanded into the path as its decimal string, for example 3 becomes "3".
     */
    public GenerateCode setAvailableRedeems(Integer availableRedeems) {
      this.availableRedeems = availableRedeems;
      return this;
    }

    /**
     * Also narrows the return type. Setting "code", "comment" or "availableRedeems" here changes
     * the path values like the typed setters.
     */
    @Override
    public GenerateCode set(String parameterName, Object value) {
      return (GenerateCode) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "redeemCode".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link RedeemCode#execute()} method to invoke the remote operation.
   *
   * @param code
   * @return the request
   */
  public RedeemCode redeemCode(String code) throws java.io.IOException {
    // Same construct-then-initialize order as generateCode.
    RedeemCode result = new RedeemCode(code);
    initialize(result);
    return result;
  }

  /**
   * POST whose JSON response is parsed into RedeemCodeResult.
   */
  public class RedeemCode extends MyApiRequest<RedeemCodeResult> {

    /**
     * For example, code "abc" gives redeemCode/abc under DEFAULT_BASE_URL.
     */
    private static final String REST_PATH = "redeemCode/{code}";

    /**
     * Create a request for the method "redeemCode".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link RedeemCode#execute()} method to invoke the remote operation. <p>
     * {@link
     * RedeemCode#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param code
     */
    protected RedeemCode(String code) {
      // No body; the code goes only in the path.
      super(MyApi.this, "POST", REST_PATH, null, RedeemCodeResult.class);
      // Null is rejected only at construction; setCode accepts null later.
      this.code = com.google.api.client.util.Preconditions.checkNotNull(code, "Required parameter code must be specified.");
    }

    @Override
    public RedeemCode setAlt(String alt) {
      return (RedeemCode) super.setAlt(alt);
    }

    @Override
    public RedeemCode setFields(String fields) {
      return (RedeemCode) super.setFields(fields);
    }

    @Override
    public RedeemCode setKey(String key) {
      return (RedeemCode) super.setKey(key);
    }

    @Override
    public RedeemCode setOauthToken(String oauthToken) {
      return (RedeemCode) super.setOauthToken(oauthToken);
    }

    @Override
    public RedeemCode setPrettyPrint(Boolean prettyPrint) {
      return (RedeemCode) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RedeemCode setQuotaUser(String quotaUser) {
      return (RedeemCode) super.setQuotaUser(quotaUser);
    }

    @Override
    public RedeemCode setUserIp(String userIp) {
      return (RedeemCode) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String code;

    public String getCode() {
      return code;
    }

    public RedeemCode setCode(String code) {
      this.code = code;
      return this;
    }

    @Override
    public RedeemCode set(String parameterName, Object value) {
      return (RedeemCode) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "sayHi".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link SayHi#execute()} method to invoke the remote operation.
   *
   * @param name
   * @return the request
   */
  public SayHi sayHi(String name) throws java.io.IOException {
    // Same construct-then-initialize order as generateCode.
    SayHi result = new SayHi(name);
    initialize(result);
    return result;
  }

  /**
   * POST whose JSON response is parsed into MyBean.
   */
  public class SayHi extends MyApiRequest<MyBean> {

    /**
     * For example, name "Ann" gives sayHi/Ann under DEFAULT_BASE_URL.
     */
    private static final String REST_PATH = "sayHi/{name}";

    /**
     * Create a request for the method "sayHi".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link SayHi#execute()} method to invoke the remote operation. <p> {@link
     * SayHi#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)} must
     * be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param name
     */
    protected SayHi(String name) {
      super(MyApi.this, "POST", REST_PATH, null, MyBean.class);
      // Null is rejected only at construction; setName accepts null later.
      this.name = com.google.api.client.util.Preconditions.checkNotNull(name, "Required parameter name must be specified.");
    }

    @Override
    public SayHi setAlt(String alt) {
      return (SayHi) super.setAlt(alt);
    }

    @Override
    public SayHi setFields(String fields) {
      return (SayHi) super.setFields(fields);
    }

    @Override
    public SayHi setKey(String key) {
      return (SayHi) super.setKey(key);
    }

    @Override
    public SayHi setOauthToken(String oauthToken) {
      return (SayHi) super.setOauthToken(oauthToken);
    }

    @Override
    public SayHi setPrettyPrint(Boolean prettyPrint) {
      return (SayHi) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public SayHi setQuotaUser(String quotaUser) {
      return (SayHi) super.setQuotaUser(quotaUser);
    }

    @Override
    public SayHi setUserIp(String userIp) {
      return (SayHi) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String name;

    public String getName() {
      return name;
    }

    public SayHi setName(String name) {
      this.name = name;
      return this;
    }

    @Override
    public SayHi set(String parameterName, Object value) {
      return (SayHi) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link MyApi}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport, which should normally be:
     *        <ul>
     *        <li>Google App Engine:
     *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
     *        <li>Android: {@code newCompatibleTransport} from
     *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
     *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
     *        </li>
     *        </ul>
     * @param jsonFactory JSON factory, which may be:
     *        <ul>
     *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
     *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
     *        <li>Android Honeycomb or higher:
     *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
     *        </ul>
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The final false turns off the legacy "data" wrapper, so response JSON is parsed as the
      // top-level object.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link MyApi}. */
    @Override
    public MyApi build() {
      // Each call builds a new client from this builder's current settings.
      return new MyApi(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      // Only changes where requests go. DEFAULT_ROOT_URL and DEFAULT_BASE_URL stay the same.
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setHttpRequestInitializer(com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      // This does not affect the checkNotNull calls in the request constructors. Those run
      // unconditionally.
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link MyApiRequestInitializer}.
     */
    public Builder setMyApiRequestInitializer(
        MyApiRequestInitializer myapiRequestInitializer) {
      // Uses the same slot as setGoogleClientRequestInitializer, so whichever of the two is called
      // last wins.
      return (Builder) super.setGoogleClientRequestInitializer(myapiRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
