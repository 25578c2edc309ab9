/*
 * VIP product list: a result with a new-user flag, a Month and two product lists.
 */
package com.fenrivel.novel.rpc.model;

import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult;

import java.util.List;

public class VipProductListDataV3 {
    public Result result;

    public static class Result {
        /**
         * Snake-case field names are used directly, without SerializedName.
         */
        public boolean new_user;
        public Month month;
        public List<ServerQueryProductResult.ProductInfo> products;
        public List<ServerQueryProductResult.ProductInfo> month_products;
    }

    public static class Month {
        public boolean new_user;
    }
}
