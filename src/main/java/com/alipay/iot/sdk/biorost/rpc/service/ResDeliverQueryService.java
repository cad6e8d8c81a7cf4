/*
 * Sends one ResourceDeliverQueryRequest and returns the matching ResourceDeliverQueryResponse,
 * both nested types of the transport schema.
 */
package com.alipay.iot.sdk.biorost.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;

/**
 * RPC facade of the lite resource-delivery query (through MpaasRpcServiceFactory.getRpcProxy).
 */
public interface ResDeliverQueryService {
    ResourceDeliverQuery.ResourceDeliverQueryResponse resDeliverQuery(ResourceDeliverQuery.ResourceDeliverQueryRequest request);
}
