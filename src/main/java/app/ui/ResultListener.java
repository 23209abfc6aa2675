/*
 * Callback contract: onResult delivers a tagged body, onFailure an error message.
 */
package app.ui;

public interface ResultListener {

    public void onResult(String tag, String body);

    public void onFailure(String errmsg);

}
