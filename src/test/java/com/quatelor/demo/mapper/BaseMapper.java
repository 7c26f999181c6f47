/*
 * Each method's SQL is built at call time by the SqlProvider method of the same name, with the
 * table taken from the mapper's first type argument.
 */
package com.quatelor.demo.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/** The mapper methods the services call; each table's mapper only extends it. */
public interface BaseMapper<T, E extends Example> {
	@SelectProvider(SqlProvider.class)
	List<T> selectByExample(E example);

	@SelectProvider(SqlProvider.class)
	long countByExample(E example);

	@SelectProvider(SqlProvider.class)
	List<Map<String, Object>> countByExampleGroupBy(E example);

	@SelectProvider(SqlProvider.class)
	T selectByPrimaryKey(Object id);

	/**
	 * The generated key is written back into the record's id property, which Demo and the tests
	 * read after inserting.
	 */
	@InsertProvider(SqlProvider.class)
	@Options(useGeneratedKeys = true, keyProperty = "id")
	int insertSelective(T record);

	@UpdateProvider(SqlProvider.class)
	int updateByPrimaryKeySelective(T record);

	@DeleteProvider(SqlProvider.class)
	int deleteByExample(E example);

	/**
	 * Runs one update per record in list order and returns the sum of affected rows; an empty list
	 * returns 0.
	 */
	default int updateBatch(List<T> records) {
		int count = 0;
		for (T record : records) {
			count += updateByPrimaryKeySelective(record);
		}
		return count;
	}
}
