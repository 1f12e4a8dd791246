package foundation.network.vender.androidquery.callback;

/**
 * Outcome of one request: 0 is success; the reply's error_code otherwise, or -1 when the
 * server could not be reached or its reply could not be read.
 */
public class AjaxStatus {
    private int errorCode;
    private String errorDesc;

    public AjaxStatus(int errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
