/*
 * MyBatis mapper for Dept rows, adding no methods beyond BaseMapper's with DeptExample.
 */
package com.quatelor.demo.mapper;

import com.quatelor.demo.po.Dept;
import com.quatelor.demo.po.DeptExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DeptMapper extends BaseMapper<Dept, DeptExample> {
}
