package com.quatelor.demo.mapper;

import com.quatelor.demo.po.Site;
import com.quatelor.demo.po.SiteExample;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SiteMapper extends BaseMapper<Site, SiteExample> {
	/** The key is the code given, so no generated key is read back. */
	@InsertProvider(SqlProvider.class)
	int insertSelective(Site record);
}
