/*
 * Mapper of staff; SqlProvider takes Staff from this extends clause.
 */
package com.quatelor.demo.mapper;

import com.quatelor.demo.po.Staff;
import com.quatelor.demo.po.StaffExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface StaffMapper extends BaseMapper<Staff, StaffExample> {
}
