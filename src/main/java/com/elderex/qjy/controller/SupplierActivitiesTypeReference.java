/*
 * Jackson type token that binds a DataResponse payload to SupplierActivities, and holds the
 * SupplierDetailAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.SupplierActivities;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SupplierActivitiesTypeReference extends TypeReference<DataResponse<SupplierActivities>>{
	final SupplierDetailAct activity;

	SupplierActivitiesTypeReference(SupplierDetailAct a) {
		super();
		this.activity = a;
	}
}
