package appcore.api.theme;

import foundation.network.wrapper.HttpApi;

public class EcapiThemeListApi extends HttpApi {

    /**
     * The theme packages the app may show, each with its time window and download URL.
     */
    public static String apiURI = "/v2/ecapi.theme.list";

    public EcapiThemeListRequest request = new EcapiThemeListRequest();
    public EcapiThemeListResponse response = new EcapiThemeListResponse();
}
