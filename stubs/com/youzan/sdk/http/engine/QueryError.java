// Stand-in for the Youzan mall SDK's request error (com.youzan.sdk.http.engine.QueryError): the reason
// a registration was refused, as its message.
package com.youzan.sdk.http.engine;

public class QueryError extends Exception {
    public QueryError(String message) {
        super(message);
    }
}
