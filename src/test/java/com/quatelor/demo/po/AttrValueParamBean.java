/*
 * Names attrValueId as the key property for the generic services.
 */
package com.quatelor.demo.po;

public class AttrValueParamBean extends AttrValue {
	public String getPkField() { return "attrValueId"; }
}
