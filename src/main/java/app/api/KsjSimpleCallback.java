/*
 * Works like the data-typed callback but hands the whole body to onSuccess when its code is 1. Any
 * other code, a failed or empty response, or a thrown error reaches the two-argument onFailure.
 */
package app.api;

import com.velberex.shangjie.api.KSJ;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.net.ConnectException;

/**
 * <p>
 * UI错误提示“message”
 */
public abstract class KsjSimpleCallback implements Callback<KSJ> {
    @Override
    public void onResponse(Call<KSJ> call, Response<KSJ> response) {
        KSJ ksj = response.body();
        if (response.isSuccessful() && ksj != null) {
            if (ksj.code == 1)
                onSuccess(ksj.code, ksj);
            else
                onFailure(ksj.code, ksj.message);
        } else
            onFailure(2, response.message());
    }

    @Override
    public void onFailure(Call<KSJ> call, Throwable t) {
        // Connection errors become 403, other non-HTTP throwables become 405, and an HttpException
        // keeps its status code.
        if (t instanceof ConnectException)
            onFailure(403, t.getMessage());
        else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            onFailure(httpException.code(), httpException.message());
        } else
            onFailure(405, t.getMessage());
    }

    protected abstract void onFailure(int errCode, String errMsg);

    protected abstract void onSuccess(int code, KSJ ksj);
}
