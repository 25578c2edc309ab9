package com.fenrivel.novel.rpc.model;

import java.util.List;

/** The coming-soon reservation requests and their answer: the series ids the user has reserved. */
public final class ReservationModels {
    private ReservationModels() {
    }

    public static class FetchSubscriptionsRequest {
        public SubscriptionPublicationStatus status;
    }

    public static class SubscribeRequest {
        public String bid;
    }

    public static class CancelSubscriptionsRequest {
        public List<String> bids;
    }

    public static class SubscriptionsResponse {
        public int code;
        public String message;
        public SubscriptionsData data;
    }

    public static class SubscriptionsData {
        public List<String> bids;
    }
}
