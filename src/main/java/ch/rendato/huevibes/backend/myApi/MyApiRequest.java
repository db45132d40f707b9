package ch.rendato.huevibes.backend.myApi;

/**
 * Base class of the MyApi requests.
 *
 * Holds the standard query parameters every myApi request may carry. Each setter returns this
 * request, so the request classes in {@link MyApi} narrow the return type by casting.
 *
 * @param <T> type of the response
 */
@SuppressWarnings("javadoc")
public abstract class MyApiRequest<T> extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client the MyApi client that sends the request
   * @param method HTTP method, e.g. "POST"
   * @param uriTemplate path relative to the client's base URL; {name} parts are filled from the
   *        request's @Key fields of that name
   * @param content JSON body or {@code null} for none
   * @param responseClass class the JSON response is parsed into
   */
  public MyApiRequest(
      MyApi client, String method, String uriTemplate, Object content, Class<T> responseClass) {
    super(
        client,
        method,
        uriTemplate,
        content,
        responseClass);
  }

  /** Response format (query parameter "alt"). */
  @com.google.api.client.util.Key
  private java.lang.String alt;

  /** Response format (query parameter "alt"). */
  public MyApiRequest<T> setAlt(java.lang.String alt) {
    this.alt = alt;
    return this;
  }

  /** Fields of a partial response (query parameter "fields"). */
  @com.google.api.client.util.Key
  private java.lang.String fields;

  /** Fields of a partial response (query parameter "fields"). */
  public MyApiRequest<T> setFields(java.lang.String fields) {
    this.fields = fields;
    return this;
  }

  /** API key (query parameter "key"). */
  @com.google.api.client.util.Key
  private java.lang.String key;

  /** API key (query parameter "key"). */
  public MyApiRequest<T> setKey(java.lang.String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token (query parameter "oauth_token"). */
  @com.google.api.client.util.Key("oauth_token")
  private java.lang.String oauthToken;

  /** OAuth 2.0 token (query parameter "oauth_token"). */
  public MyApiRequest<T> setOauthToken(java.lang.String oauthToken) {
    this.oauthToken = oauthToken;
    return this;
  }

  /** Whether the response is indented (query parameter "prettyPrint"). */
  @com.google.api.client.util.Key
  private java.lang.Boolean prettyPrint;

  /** Whether the response is indented (query parameter "prettyPrint"). */
  public MyApiRequest<T> setPrettyPrint(java.lang.Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Quota user of the request (query parameter "quotaUser"). */
  @com.google.api.client.util.Key
  private java.lang.String quotaUser;

  /** Quota user of the request (query parameter "quotaUser"). */
  public MyApiRequest<T> setQuotaUser(java.lang.String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** Originating IP address (query parameter "userIp"). */
  @com.google.api.client.util.Key
  private java.lang.String userIp;

  /** Originating IP address (query parameter "userIp"). */
  public MyApiRequest<T> setUserIp(java.lang.String userIp) {
    this.userIp = userIp;
    return this;
  }

  @Override
  public MyApiRequest<T> set(String parameterName, Object value) {
    return (MyApiRequest<T>) super.set(parameterName, value);
  }
}
