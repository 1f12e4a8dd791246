package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiArticleListApi extends HttpApi {

    /**
     * The help articles under one article (the top level when id is absent).
     */
    public static String apiURI = "/v2/ecapi.article.list";

    public EcapiArticleListRequest request = new EcapiArticleListRequest();
    public EcapiArticleListResponse response = new EcapiArticleListResponse();
}
