/*
 * Holds the endpoint URI and product id that UpdateQuery reads to build its form POST; both are
 * stored exactly as passed, with no null check.
 */
package com.lanrobex.common.update;

import java.net.URI;
import java.util.UUID;

public final class DefaultQueryParams implements QueryParams {

	public DefaultQueryParams(URI uri, UUID productId) {
		super();
		this.uri = uri;
		this.productId = productId;
	}
	
	@Override
	public final URI getUri() {
		return this.uri;
	}
	
	@Override
	public final UUID getProductId() {
		return this.productId;
	}

	private URI uri;
	
	private UUID productId;
	
}
