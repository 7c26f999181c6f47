/*
 * Mapper of attr_key; SqlProvider reads AttrKey from this extends clause.
 */
package com.quatelor.demo.mapper;

import com.quatelor.demo.po.AttrKey;
import com.quatelor.demo.po.AttrKeyExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AttrKeyMapper extends BaseMapper<AttrKey, AttrKeyExample> {
}
