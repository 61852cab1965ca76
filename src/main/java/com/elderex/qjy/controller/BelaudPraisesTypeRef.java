/*
 * Jackson type token for reading a reply as a DataResponse carrying PraisesForMe, holding the
 * BelaudAct that created it.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.PraisesForMe;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class BelaudPraisesTypeRef extends
		TypeReference<DataResponse<PraisesForMe>> {
	final BelaudAct activity;

	BelaudPraisesTypeRef(BelaudAct activity) {
		this.activity = activity;
	}
}
