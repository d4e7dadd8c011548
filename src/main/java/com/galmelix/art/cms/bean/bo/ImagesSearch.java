/*
 * Serializable pair of public string fields, p_id and image, with no accessors.
 */
package com.galmelix.art.cms.bean.bo;

import java.io.Serializable;

public class ImagesSearch implements Serializable {
	private static final long serialVersionUID = 1L;
	public String p_id;
    public String image;

}
