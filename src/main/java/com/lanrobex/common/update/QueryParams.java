/*
 * Supplies the server address and product id for one update query.
 */
package com.lanrobex.common.update;

import java.net.URI;
import java.util.UUID;

public interface QueryParams {
	
	URI getUri();
	
	UUID getProductId();
}
