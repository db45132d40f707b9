package ch.rendato.huevibes.backend.myApi.model;

/**
 * Model definition for RedeemCodeResult.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON
 * that is transmitted over HTTP when working with the myApi. For a detailed explanation
 * see:
 * <a href="https://developers.google.com/api-client-library/java/google-http-java-client/json">https://developers.google.com/api-client-library/java/google-http-java-client/json</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class RedeemCodeResult extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String comment;

  /**
   * @return value or {@code null} for none
   */
  public String getComment() {
    // Null when the response has no comment field.
    return comment;
  }

  /**
   * @param comment comment or {@code null} for none
   */
  public RedeemCodeResult setComment(String comment) {
    this.comment = comment;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean valid;

  /**
   * @return value or {@code null} for none
   */
  public Boolean getValid() {
    // Null when the response has no valid field. Unboxing it directly to boolean throws
    // NullPointerException.
    return valid;
  }

  /**
   * @param valid valid or {@code null} for none
   */
  public RedeemCodeResult setValid(Boolean valid) {
    this.valid = valid;
    return this;
  }

  @Override
  public RedeemCodeResult set(String fieldName, Object value) {
    // Narrows the return type for chaining. Names that match no @Key field are kept as extra
    // entries of the generic JSON map.
    return (RedeemCodeResult) super.set(fieldName, value);
  }

  @Override
  public RedeemCodeResult clone() {
    return (RedeemCodeResult) super.clone();
  }

}
