/*
 * Jackson type token that binds a DataResponse payload to Supplier, and holds the
 * SupplierDetailAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Supplier;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SupplierTypeReference extends TypeReference<DataResponse<Supplier>> {
	final SupplierDetailAct activity;

	SupplierTypeReference(SupplierDetailAct a) {
		super();
		this.activity = a;
	}
}
