/*
 * A web view that, in article mode, swaps the system text-selection menu for its own menu and
 * hands the selected text to a ResultListener. It also reports whether scrolling has reached the
 * top, the bottom or the middle. enableJsBridge registers a JsBridge as JSInterface and turns
 * article mode on; after that, both startActionMode overloads open SelectionCallback through the
 * parent. Choosing a menu item runs a script that reads the page selection and calls
 * JSInterface.callback, which passes the text to actionSelectListener.
 */
package com.velberex.shangjie.v4widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.velberex.shangjie.R;

import app.ui.ResultListener;
import app.util.AppLog;

public class SjWebview extends X5WebView {
    /**
     * Stays false until enableJsBridge runs; while it is false, action modes fall through to the
     * default behaviour.
     */
    boolean articleMode = false;
    ResultListener actionSelectListener;
    private OnScrollChangeListener scrollChangeListener;
    public void enableJsBridge() {
        addJavascriptInterface(new JsBridge(this), "JSInterface");
        articleMode = true;
    }

    public SjWebview(Context context) {
        super(context);

    }

    public SjWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (articleMode) {
            ViewParent parent = getParent();
            // With no parent there is nowhere to start the custom mode, so no action mode is
            // shown.
            if (parent == null) {
                return null;
            }
            // The caller's callback is not used here; SelectionCallback supplies the menu and
            // handles the clicks.
            return parent.startActionModeForChild(this, new SelectionCallback());
        }
        return super.startActionMode(callback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        AppLog.error("ts", "isarticel=" + articleMode + "  type=" + type);
        if (articleMode) {
            ViewParent parent = getParent();
            if (parent == null) {
                return null;
            }
            return parent.startActionModeForChild(this, new SelectionCallback());
        }
        return super.startActionMode(callback, type);
    }


    public class SelectionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.action_select, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            clearFocus();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the mode that the menu inflated in onCreateActionMode needs no
            // update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                // Each item passes its own title as the id. The type string, "share" or "copy",
                // decides how JsBridge routes the text.
                case R.id.menu_search:
                    sendSelection(item.getTitle().toString(), "share");
                    mode.finish();
                    return true;
                case R.id.menu_copy:
                    sendSelection(item.getTitle().toString(), "copy");
                    mode.finish();
                    return true;
            }
            // Any other item also ends the mode, but it is reported as not handled.
            mode.finish();
            return false;
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.scrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            // This counts as the bottom when the scaled content height matches the visible bottom
            // within 1px. For example, content of 2000 at scale 1.5 gives 3000, and a 1000px view
            // scrolled to 2000 gives a difference of 0. Bottom is tested first, so a page that
            // exactly fits the view reports bottom, not top, at offset 0.
            if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
                //已经处于底端
                scrollChangeListener.onScrollBottom(l, t, oldl, oldt);
            } else if (getScrollY() == 0) {
                //已经处于顶端
                scrollChangeListener.onScrollTop(l, t, oldl, oldt);
            } else {
                scrollChangeListener.onScrollMiddle(l, t, oldl, oldt);
            }
        }
    }

    public interface OnScrollChangeListener {
        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrollBottom(int l, int t, int oldl, int oldt);

        void onScrollMiddle(int l, int t, int oldl, int oldt);
    }

    public void setActionSelectListener(ResultListener listener) {
        this.actionSelectListener = listener;
    }

    // Reads the current selection in the page and hands it to JSInterface.callback
    private void sendSelection(String id, String type) {
        // Tries window.getSelection, then document.getSelection, then document.selection, and
        // passes the text back with the title and type.
        String script = "(function getSelectedText() {var txt;var title = \"" + id + "\";var type = \"" + type + "\";if (window.getSelection) {txt = window.getSelection().toString();} else if (window.document.getSelection) {txt = window.document.getSelection().toString();} else if (window.document.selection) {txt = window.document.selection.createRange().text;}JSInterface.callback(txt,title,type);})()";
        // No result callback is needed, because the text comes back separately through
        // JsBridge.callback.
        evaluateJavascript("javascript:" + script, null);
    }

    private class JsBridge {
        //用于监听文本选中事件的webview
        SjWebview webview;
        JsBridge(SjWebview webview) {
            this.webview = webview;
        }
        /**
         * The annotation is what lets page script call this method. The page passes the selection
         * as text, the menu title as id and the action type.
         */
        @JavascriptInterface
        public void callback(String text, String id, String type) {
            if (actionSelectListener != null) {
                // copy is reported through onFailure with only the text; any other type goes to
                // onResult with the title and the text.
                if (type.equals("copy")) {
                    actionSelectListener.onFailure(text);
                } else {
                    actionSelectListener.onResult(id, text);
                }
            }
        }
    }


}
