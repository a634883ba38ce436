/*
 * Carries a list of RechargeData; the setter stores the given list reference and the getter
 * returns it.
 */
package com.jalnetia.app.model.wallet;

import java.util.List;

public class BizRechargeData {
	private List<RechargeData> productSpecs;

	public List<RechargeData> getProductSpecs() {
		return productSpecs;
	}

	public void setProductSpecs(List<RechargeData> productSpecs) {
		this.productSpecs = productSpecs;
	}
}
