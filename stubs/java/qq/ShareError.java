// Stand-in for the QQ SDK's error answer (not served).
package qq;

public class ShareError {
  public final int errorCode;
  public final String errorMessage;

  public ShareError(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }
}
