/*
 * Subclassing TypeReference keeps DataResponse<CategoryInformations> as the generic supertype,
 * letting Jackson build responses carrying CategoryInformations; it holds its creating fragment.
 */
package com.elderex.qjy.controller.fragment;

import com.elderex.qjy.data.res.CategoryInformations;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class CategoryInformationsRef extends TypeReference<DataResponse<CategoryInformations>> {
    final CategoryInformationsFragment fragment;

    CategoryInformationsRef(CategoryInformationsFragment fragment) {
        this.fragment = fragment;
    }
}
