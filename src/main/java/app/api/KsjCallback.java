/*
 * Turns each Retrofit call outcome into exactly one of two subclass callbacks. A body whose code
 * is 1 passes its data to handleData. Every other outcome, whether a non-1 code, an empty or
 * failed response or a thrown error, becomes an error code and message for handleError. When the
 * server's message is blank, a fixed table maps known codes to readable text.
 */
package app.api;

import app.util.StringUtils;

import com.velberex.shangjie.api.KSJ;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.net.ConnectException;

/**
 * <p>
 * UI错误提示“message”
 * <p>
 * 请求成功后数据封装在“data”
 */
public abstract class KsjCallback<T> implements Callback<KSJ<T>> {
    /**
     * A successful response with a body is judged by its code. A missing body reports code 222
     * with the no-data text. Otherwise the body's own code is paired with the HTTP status message,
     * or with the no-data text if that message is blank.
     */
    @Override
    public void onResponse(Call<KSJ<T>> call, Response<KSJ<T>> response) {
        KSJ<T> ksj = response.body();
        int code;
        String message;
        if (response.isSuccessful() && ksj != null) {
            if (ksj.code == 1)
                handleData(ksj.code, ksj.data);
            else {
                // The server-supplied message wins, and the local table is only a fallback for
                // blank messages; for example, code 131 with an empty message reports the
                // token-expired text.
                if (StringUtils.isNotBlank(ksj.message))
                    handleError(ksj.code, ksj.message);
                else {
                    message = errorMessage(ksj.code);
                    code = ksj.code;
                    handleError(code, message);
                }
            }
        } else if (ksj == null) {
            handleError(222, "暂无数据");
        } else if (StringUtils.isNotBlank(response.message()))
            handleError(ksj.code, response.message());
        else
            handleError(ksj.code, "暂无数据");
    }

    @Override
    public void onFailure(Call<KSJ<T>> call, Throwable t) {
        // Connection failures map to 403 and any other non-HTTP throwable to 405, each with the
        // throwable's own message; an HttpException keeps its real status code.
        if (t instanceof ConnectException)
            handleError(403, t.getMessage());
        else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            handleError(httpException.code(), httpException.message());
        } else
            handleError(405, t.getMessage());
    }

    /**
     * 错误时回调
     */
    protected abstract void handleError(int errCode, String errMsg);

    /**
     * 请求成功回调
     */
    protected abstract void handleData(int code, T data);

    /**
     * Codes missing from the table, such as 1 or 999, fall through to the default no-data text.
     */
    private String errorMessage(int code) {
        String msg = "暂无数据";
        switch (code) {
            case 100:
                msg = "登录失败：用户信息不完整";
                break;
            case 101:
                msg = "登录失败：用户信息不存在";
                break;
            case 102:
                msg = "登录失败：无效密码";
                break;
            case 110:
                msg = "错误：用户不存在";
                break;
            case 111:
                msg = "错误：用户名已存在";
                break;
            case 112:
                msg = "错误：用户邮箱已存在";
                break;
            case 113:
                msg = "错误：用户邮箱不合法";
                break;
            case 130:
                msg = "错误：未知TOKEN错误";
                break;
            case 131:
                msg = "错误：TOKEN已过期";
                break;
            case 200:
                msg = "错误：Slug不存在";
                break;
            case 300:
                msg = "错误：需要登录";
                break;
            case 400:
                msg = "错误：需要付费用户权限";
                break;
            case 401:
                msg = "错误：用户付费已过期";
                break;
            case 402:
                msg = "错误：报名人数已满";
                break;
            case 403:
                msg = "错误：OpenIM群ID不存在";
                break;
            case 500:
                msg = "错误：需要参数";
                break;
            case 600:
                msg = "错误：需要好友UID";
                break;
            case 601:
                msg = "错误：该好友已存在";
                break;
            case 602:
                msg = "错误：该手机号已绑定";
                break;
            case 701:
                msg = "错误：文件不存在";
                break;
            case 900:
                msg = "目录错误";
                break;
            case 910:
                msg = "评论错误";
                break;
            case 921:
                msg = "订阅错误，杂志已订阅";
                break;
            case 922:
                msg = "杂志id错误";
                break;
            default:
                break;
        }
        return msg;
    }
}
