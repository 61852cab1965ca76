/*
 * Serializable type with no fields beyond its serialVersionUID of 1.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class ShareTag implements Serializable {

	private static final long serialVersionUID = 1L;
}
