/*
 * Names id as the key property for the generic services.
 */
package com.quatelor.demo.po;

public class DeptAttrParamBean extends DeptAttr {
	public String getPkField() { return "id"; }
}
