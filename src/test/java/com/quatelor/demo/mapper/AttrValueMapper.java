/*
 * Mapper of attr_value; SqlProvider takes AttrValue from this extends clause.
 */
package com.quatelor.demo.mapper;

import com.quatelor.demo.po.AttrValue;
import com.quatelor.demo.po.AttrValueExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AttrValueMapper extends BaseMapper<AttrValue, AttrValueExample> {
}
