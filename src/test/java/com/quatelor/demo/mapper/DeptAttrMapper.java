/*
 * MyBatis mapper for DeptAttr rows, adding no methods beyond BaseMapper's with DeptAttrExample.
 */
package com.quatelor.demo.mapper;

import com.quatelor.demo.po.DeptAttr;
import com.quatelor.demo.po.DeptAttrExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DeptAttrMapper extends BaseMapper<DeptAttr, DeptAttrExample> {
}
