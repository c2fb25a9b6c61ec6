// Stand-in for the Youzan mall SDK's registration callback (com.youzan.sdk.http.engine.OnRegister).
package com.youzan.sdk.http.engine;

public interface OnRegister {
    void onFailed(QueryError queryError);

    void onSuccess();
}
