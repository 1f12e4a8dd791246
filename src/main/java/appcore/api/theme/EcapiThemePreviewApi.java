package appcore.api.theme;

import foundation.network.wrapper.HttpApi;

public class EcapiThemePreviewApi extends HttpApi {

    /**
     * One theme package by id, to preview it whatever its time window.
     */
    public static String apiURI = "/v2/ecapi.theme.preview";

    public EcapiThemePreviewRequest request = new EcapiThemePreviewRequest();
    public EcapiThemePreviewResponse response = new EcapiThemePreviewResponse();
}
