package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCouponListApi extends HttpApi {

    /**
     * Paged coupons of the user, of every status.
     */
    public static String apiURI = "/v2/ecapi.coupon.list";

    public EcapiCouponListRequest request = new EcapiCouponListRequest();
    public EcapiCouponListResponse response = new EcapiCouponListResponse();
}
