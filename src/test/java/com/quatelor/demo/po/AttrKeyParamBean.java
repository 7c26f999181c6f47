/*
 * Names attrKeyId as the key property for the generic services.
 */
package com.quatelor.demo.po;

public class AttrKeyParamBean extends AttrKey {
	public String getPkField() { return "attrKeyId"; }
}
