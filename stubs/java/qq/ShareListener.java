// Stand-in for the QQ SDK's result listener (not served).
package qq;

public interface ShareListener {
  void onComplete(Object response);

  void onError(ShareError error);

  void onCancel();

  void onWarning(int code);
}
