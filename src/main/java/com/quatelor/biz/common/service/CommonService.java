/*
 * Generic CRUD service base that a subclass binds to one table by supplying its result, parameter,
 * persistence and example beans; every mapper and bean call goes through ReflectionUtils, and the
 * mapper is looked up by name in the Spring web context. Per-service settings (field roles, import
 * and export titles, search operators, validation rules and messages, union-unique fields) are
 * read from MappingLoaderUtils.MAPPING under keys made of a prefix plus the bean name derived from
 * the service class. Each public operation runs a before-hook, then the mapper call, then an
 * after-hook: search, insert, update, remove, logical delete, count, find, export and spreadsheet
 * import. Subclasses change behaviour by overriding these protected hooks.
 */
package com.quatelor.biz.common.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.quatelor.pojo.DateUtil;
import com.quatelor.pojo.StringUtil;
import com.quatelor.pojo.api.Page;
import com.quatelor.pojo.api.ParamFilter;
import com.quatelor.pojo.api.ParamRule;
import com.quatelor.pojo.api.ParamUtils;
import com.quatelor.pojo.api.ResultBean;
import com.quatelor.pojo.api.SearchFilter;
import com.quatelor.pojo.api.SearchRule;
import com.quatelor.pojo.common.BeanUtil;
import com.quatelor.pojo.common.BeanUtils;
import com.quatelor.pojo.common.ExportExcelUtils;
import com.quatelor.pojo.common.ManagerFilterUtils;
import com.quatelor.pojo.common.MappingLoaderUtils;
import com.quatelor.pojo.common.MyBatisUtil;
import com.quatelor.pojo.common.ReflectionUtils;
import com.quatelor.pojo.common.ValidatorUtils;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.ContextLoader;

/**
 * API is the bean handed back to callers, PAR the incoming parameter bean, PO the persisted row
 * and EX the MyBatis example. PAR also names the key, time, status and tree fields through getters
 * such as getPkField.
 */
public abstract class CommonService<API, PAR, PO, PK, EX> {
	/**
	 * Field-role settings for this service; this class reads the keys primaryTablePk,
	 * relatePrimaryTablePk and autoAddPk from it. Like the maps below, it is resolved once per
	 * instance during construction and falls back to an empty map, so lookups never return the map
	 * itself as null.
	 */
	protected final Map<String, String> fieldMap = MappingLoaderUtils.MAPPING
			.get(getMappingFieldName()) == null ? Maps.<String, String>newHashMap()
			: (Map) MappingLoaderUtils.MAPPING.get(getMappingFieldName());
	/**
	 * Import titles: each key is a bean field and each value the spreadsheet column title;
	 * beforeDoImport searches this map by value.
	 */
	protected final Map<String, String> importMap = MappingLoaderUtils.MAPPING
			.get(getMappingImportName()) == null ? Maps.<String, String>newHashMap()
					: (Map) MappingLoaderUtils.MAPPING.get(getMappingImportName());
	/**
	 * Export titles with the same field-to-title shape; afterDoExport reads it to rename exported
	 * columns and to choose which ones appear.
	 */
	protected final Map<String, String> exportMap = MappingLoaderUtils.MAPPING
			.get(getMappingName()) == null ? Maps.<String, String>newHashMap()
					: (Map) MappingLoaderUtils.MAPPING.get(getMappingName());
	/**
	 * Default search operator for each field; the value "hide" forces an eq match in
	 * beforeDoSearch and beforeDoRemove.
	 */
	protected final Map<String, String> searchTypemap = MappingLoaderUtils.MAPPING
			.get(getSearchTypeName()) == null ? Maps.<String, String>newHashMap()
					: (Map) MappingLoaderUtils.MAPPING.get(getSearchTypeName());
	/**
	 * Only the keys are read: afterDoImport uses a key as the name of the field that receives the
	 * JSON of the import columns that have no matching bean field.
	 */
	protected final Map<String, Map<String, String>> listShowFieldMap = MappingLoaderUtils.MAPPING
			.get(getMappingShowFieldListName()) == null ? Maps.<String, Map<String, String>>newHashMap()
					: (Map) MappingLoaderUtils.MAPPING.get(getMappingShowFieldListName());
	
	protected final Map<String, List> unionUniqueMap = MappingLoaderUtils.MAPPING
			.get(getMappingUnionUniqueName()) == null ? Maps.<String, List>newHashMap()
					: (Map) MappingLoaderUtils.MAPPING.get(getMappingUnionUniqueName());
	
	/**
	 * 获取mapper
	 * @return
	 */
	public Object getMapper(){
		// The mapper bean name is the simple class name of a fresh PO, passed through
		// getFirstLowerString, followed by "Mapper"; the lookup only works while a Spring web
		// application context is current.
		PO poBean = createPoBean();
		
		return ContextLoader.getCurrentWebApplicationContext().getBean(StringUtil.getFirstLowerString(poBean.getClass().getSimpleName())+"Mapper");
	}
	
	/**
	 * 创建ResultBean对象
	 * @return
	 */
	public abstract API createResultBean();
	
	/**
	 * 创建ParamBean对象
	 * @return
	 */
	public abstract PAR createParamBean();
	
	/**
	 * 创建pojoBean对象
	 * @return
	 */
	public abstract PO createPoBean();
	
	/**
	 * 创建Example对象
	 * @return
	 */
	public abstract EX createExample();
	
	/**
	 * 初始化条件查询条件并进行查询
	 * @param filter
	 * @param page
	 * @param orderby
	 */
	public  List doSearch(SearchFilter filter,Page<?> page,String orderby){
		//获取参数集合,判断是否需要分页
		Map<String,String> paramMap = ParamUtils.getParamBySearchFilter(filter); 
		// Paging is added only when the filter carries both pageNo and pageSize. The start and
		// length values come from the caller's page object, so that object must already hold the
		// requested page.
		if(paramMap.containsKey("pageNo")&&paramMap.containsKey("pageSize")&&filter!=null){
			List<SearchRule> rules = Lists.newArrayList();
			SearchRule[] rulesArray = filter.getRules();
			for (SearchRule searchRule : rulesArray) {
				rules.add(searchRule);
			}
			// start and length are appended as eq rules to the caller's filter, so the filter
			// stays changed after this call returns; they are also copied into paramMap for the
			// limit decision below.
			SearchRule rule = new SearchRule();
			rule.setField("start");
			rule.setData(String.valueOf(page.getStart()));
			rule.setOp("eq");
			rules.add(rule);
			rule = new SearchRule();
			rule.setField("length");
			rule.setOp("eq");
			rule.setData(String.valueOf(page.getPageSize()));
			rules.add(rule);
			filter.setRules(rules.toArray(new SearchRule[0]));
			
			paramMap.put("start", String.valueOf(page.getStart()));
			paramMap.put("length", String.valueOf(page.getPageSize()));
		}
		//设置查询操作符并生成排序条件
		orderby = beforeDoSearch(filter,page,orderby);
		// beforeDoSearch has just filled in default operators and built the order clause; the
		// example now receives the filter criteria for the PO class.
		EX example = createExample();
		MyBatisUtil.setAttributes(example, filter,createPoBean().getClass());
		if (StringUtils.isNotBlank(orderby)) {
			ReflectionUtils.invoke(example, "setOrderByClause", orderby);
		}
		// The count runs before any limit is placed on the example, so totalRecord holds the full
		// number of matches, not the page size.
		long count = (Long)ReflectionUtils.invoke(getMapper(), "countByExample", example);
		page.setTotalRecord((int)count);
		String isAll ="0";
        if(StringUtils.isNotBlank(paramMap.get("isAll"))){
        	 isAll = paramMap.get("isAll");
		}
         String isTree ="0";
         if(StringUtils.isNotBlank(paramMap.get("isTree"))){
        	 isTree = paramMap.get("isTree");
		}
		// Limit choice: when start and length are present and neither isAll nor isTree is 1, the
		// requested window is used. When they are absent and isFind is not set, the first pageSize
		// rows are used. isAll=1 or isTree=1 returns every row, and isFind, checked next,
		// overrides either case with a single row.
		if(paramMap!=null&&!isAll.equals("1")&&!isTree.equals("1")&&paramMap.containsKey("start")&&paramMap.containsKey("length")){
			ReflectionUtils.invoke(example,"limit", page.getStart(),page.getPageSize());
		}else if(paramMap!=null&&!isAll.equals("1")&&!isTree.equals("1")&&!paramMap.containsKey("isFind")&&(!paramMap.containsKey("start")||!paramMap.containsKey("length"))){
			ReflectionUtils.invoke(example,"limit", 0,page.getPageSize());
		}
		if(paramMap.containsKey("isFind")){
			ReflectionUtils.invoke(example,"limit", 0,1);
		}
		// Group-by and select-field overrides come straight from the filter and are applied only
		// when non-blank.
		String groupBy = filter.getGroupBy();
		if(StringUtils.isNotBlank(groupBy)){
			ReflectionUtils.invoke(example,"setGroupByClause", groupBy);
		}
		
		String selectFields = filter.getSelectFields();
		if(StringUtils.isNotBlank(selectFields)) {
			ReflectionUtils.invoke(example,"setSelectFields", selectFields);
		}
		// The raw mapper rows go to afterDoSearch, which by default turns each one into a new API
		// bean.
		return afterDoSearch((List<?>)ReflectionUtils.invoke(getMapper(), "selectByExample", example), filter);
	}
	
	/**
	 * 保存对象
	 * @param projectBizParamBean
	 * @return 
	 */
	public API doInsert(PAR projectBizParamBean){
		// pkField may list several key fields separated by commas, for example "orgId,userId";
		// each one is copied onto the result below.
		String pkField = (String)ReflectionUtils.invoke(projectBizParamBean,"getPkField");
		// beforeDoInsert runs the uniqueness check, sets the timestamps and validates the param
		// bean before it is copied to the PO, so any value it sets reaches the insert.
		beforeDoInsert(projectBizParamBean);
		PO bean = createPoBean();
		BeanUtils.beanCopy(projectBizParamBean,bean);
		// Copying the PO back after the insert brings any key the mapper wrote onto the PO into
		// the param bean.
		ReflectionUtils.invoke(getMapper(),"insertSelective", bean);
		BeanUtils.beanCopy(bean,projectBizParamBean);
		API api = createResultBean();
		if (StringUtils.isNotBlank(pkField)) {
			String[] pkFields = pkField.split(",");
			// For each key field, the param bean is copied to the result, the key is set on the
			// result explicitly, and the result is copied back so the two beans stay in step.
			for (String pk : pkFields) {
				Object pkValue = ReflectionUtils.invoke(projectBizParamBean, StringUtil.getBeanMethodName("get",pk));
				BeanUtils.beanCopy(projectBizParamBean, api);
				ReflectionUtils.invoke(api, StringUtil.getBeanMethodName("set",pk),pkValue);
				BeanUtils.beanCopy(api,projectBizParamBean);
			}
		}
		// afterDoInsert may rewrite the crumb and level fields, so the final copy to the result
		// comes after it.
		afterDoInsert(projectBizParamBean);
		BeanUtils.beanCopy(projectBizParamBean,api);
		
		return api;
	}
	
	/**
	 * 更新对象
	 * @param projectBizParamBean
	 * @return
	 */
	public ResultBean doUpdate(PAR projectBizParamBean){
		// A non-empty comma-separated pkList switches to the batch path. That path skips
		// beforeDoUpdate and afterDoUpdate, so it does no uniqueness check, update time,
		// validation or tree refresh.
		String pkListStr = (String)ReflectionUtils.invoke(projectBizParamBean,StringUtil.getBeanMethodName("get", "pkList"));
		if(StringUtils.isNotEmpty(pkListStr)){
			return doUpdateBatch(projectBizParamBean);
		}
		beforeDoUpdate(projectBizParamBean);
		PO bean = createPoBean();
		BeanUtils.beanCopy(projectBizParamBean,bean);
		ReflectionUtils.invoke(getMapper(), "updateByPrimaryKeySelective", bean);
		afterDoUpdate(projectBizParamBean);
		// The result is built with code 1 and a fixed message, whatever the mapper reports.
		return ManagerFilterUtils.createResult(1, "更新成功", "");
	}
	
	/**
	 * 批量更新
	 * @param projectBizParamBean
	 * @return
	 */
	protected ResultBean doUpdateBatch(PAR projectBizParamBean){
		// A raw JSONObject has no bean getters, so it is first re-bound to the concrete PAR class;
		// the reflective getPkList and getPkField calls below depend on this.
		if(projectBizParamBean.getClass().equals(JSONObject.class)){
			JSON json = (JSON) JSONObject.toJSON(projectBizParamBean);
			projectBizParamBean = (PAR) JSON.toJavaObject(json, createParamBean().getClass());
		}
		PO bean = createPoBean();
		BeanUtils.beanCopy(projectBizParamBean,bean);
		List<PO> beanList = new ArrayList<PO>();
		String pkListStr = (String)ReflectionUtils.invoke(projectBizParamBean, StringUtil.getBeanMethodName("get", "pkList"));
		if(StringUtils.isNotEmpty(pkListStr)){
			String[] pkList =pkListStr.split(",");
			// Each id becomes its own PO copy carrying the same other fields; for example, pkList
			// "3,5" with an Integer key setter yields two beans with keys 3 and 5. The id text is
			// converted according to the setter's first parameter type: Integer/int, Long/long, or
			// left as a String. A non-numeric id for a numeric key makes valueOf throw
			// NumberFormatException.
			for (String id : pkList) {
				PO tmpBean = createPoBean();
				BeanUtils.beanCopy(projectBizParamBean,tmpBean);
				String pk = (String)ReflectionUtils.invoke(projectBizParamBean,"getPkField");
				Class<?> clazz = ReflectionUtils.getFirstParamType(tmpBean, StringUtil.getBeanMethodName("set", pk));
				if(Integer.class.equals(clazz) || int.class.equals(clazz)){
					ReflectionUtils.invoke(tmpBean, StringUtil.getBeanMethodName("set", pk), Integer.valueOf(id));
				}else if(Long.class.equals(clazz) || long.class.equals(clazz)){
					ReflectionUtils.invoke(tmpBean, StringUtil.getBeanMethodName("set", pk), Long.valueOf(id));
				}else{
					ReflectionUtils.invoke(tmpBean, StringUtil.getBeanMethodName("set", pk), id);
				}
				beanList.add(tmpBean);
			}
		}else{
			// Without pkList, the single bean is updated by whatever key it already carries, which
			// lets updateStatus change one row by its own key.
			beanList.add(bean);
		}
		ReflectionUtils.invoke(getMapper(), "updateBatch", beanList);
		return ManagerFilterUtils.createResult(1, "更新成功", "");
	}
	
	/**
	 * 根据条件从数据库删除数据
	 * @param projectBizParamBean
	 */
	public  ResultBean doRemove(PAR projectBizParamBean){
		// The param bean's non-empty fields become the delete criteria, and beforeDoRemove then
		// fills in their default operators.
		SearchFilter searchFilter = BeanUtil.paramToSearchFilter(projectBizParamBean);
		beforeDoRemove(searchFilter);
		EX example = createExample();
		MyBatisUtil.setAttributes(example, searchFilter,createPoBean().getClass());
		// This physically deletes the rows matching the example; doDelete is the logical variant,
		// which only changes a status.
		ReflectionUtils.invoke(getMapper(), "deleteByExample", example);
		afterDoRemove(searchFilter);
		return ManagerFilterUtils.createResult(1, "删除成功", "");
	}
	
	protected void beforeDoDelete(PAR projectBizParamBean) {
		
	}
	
	protected void afterDoDelete(PAR projectBizParamBean) {
		
	}		
	/**
	 * 逻辑删除数据
	 * @param projectBizParamBean
	 * @return
	 */
	public  ResultBean doDelete(PAR projectBizParamBean){
		// Logical delete: the status field named by getStatusField is set to -1 and written
		// through updateStatus, so the rows stay in the table.
		beforeDoDelete(projectBizParamBean);
		updateStatus(projectBizParamBean,-1);
		afterDoDelete(projectBizParamBean);
		return ManagerFilterUtils.createResult(1, "删除成功", "");
	}
	
	/**
	 * 获得个数
	 * @param filter
	 * @return
	 */
	public long doCount(SearchFilter filter){
		EX example = createExample();
		MyBatisUtil.setAttributes(example, filter,createPoBean().getClass());
		// Builds criteria the same way as doSearch, but without default operators, ordering or
		// limit.
		return (Long)ReflectionUtils.invoke(getMapper(), "countByExample", example);
	}
	
	/**
	 * 通过某个字段分组获得个数
	 * @param filter
	 * @return
	 */
	public final List doCountGroupBy(SearchFilter filter){
		Map<String,String> map = ParamUtils.getParamBySearchFilter(filter);
		// Returns null, not an empty list, when the filter yields no parameters. Otherwise the
		// filter's field value becomes the counted and selected column and its groupBy value
		// becomes the grouping clause.
		if(map!=null&&map.size()>0){
			EX example = createExample();
			MyBatisUtil.setAttributes(example, filter,createPoBean().getClass());
			ReflectionUtils.invoke(example, StringUtil.getBeanMethodName("set","countAliasAndSelectFiled"), map.get("field"));
			ReflectionUtils.invoke(example, StringUtil.getBeanMethodName("set","groupByClause"), map.get("groupBy"));
			return (List)ReflectionUtils.invoke(getMapper(), "countByExampleGroupBy", example);
		}else{
			return null;
		}
	}
	
	/**
	 * 根据id来查询数据库中的数据
	 * @param projectBizParamBean
	 * @return
	 */
	public API doFind(PAR projectBizParamBean){
		SearchFilter searchFilter = BeanUtil.paramToSearchFilter(projectBizParamBean);
		Map<String, String> paramBySearchFilter = ParamUtils.getParamBySearchFilter(searchFilter);
		// An empty param bean yields no criteria, so the method returns null instead of fetching
		// an arbitrary first row.
		if(paramBySearchFilter!=null&&paramBySearchFilter.size()>0){
			beforeDoFind(searchFilter);
			// The search runs with a fresh page and no extra order, so the order built by
			// beforeDoSearch decides which row comes first; only that first hit is returned.
			List dataList = doSearch(searchFilter, new Page<Object>(), "");
			if (dataList == null||dataList.isEmpty()) {
				return null;
			}
			API api = (API) dataList.get(0);
			afterDoFind(api, searchFilter);
			return api;
		}else{
			return null;
		}
	}
	
	protected void beforeDoExport(SearchFilter filter) {
		
	}
	/**
	 * 导出信息
	 * @param projectBizParamBean
	 * @return Map<String, Object> exportMap key 表头名称  value 对应的值
	 */
	public List<Map> doExport(PAR projectBizParamBean){
		SearchFilter searchFilter = BeanUtil.paramToSearchFilter(projectBizParamBean);
		beforeDoExport(searchFilter);
		// Export reuses doSearch with a fresh page. Without pageNo and pageSize in the filter and
		// without isAll=1, the number of rows is capped at that page's default size.
		List datas = doSearch(searchFilter, new Page<Object>(), "");
		return afterDoExport(datas, searchFilter);
	}
	
	/**
	 * 导入信息
	 * @param paramFilter
	 * @return 
	 */
	public Map doImport(ParamFilter paramFilter){
		//获得路径参数
		Map<String, Object> paramMap = getParamMap(paramFilter);
		//获得一般参数（路径参数中属于参数对象字段的参数）
		List<String> fieldList = Lists.newArrayList();
		// Path parameters whose names are fields of the param bean are kept as constants to be
		// stamped onto every imported row.
		for (Entry<String, Object> entry : paramMap.entrySet()) {
			if(BeanUtil.isContainsFieldByBean(createParamBean(), entry.getKey())){
				fieldList.add(entry.getKey());
			}
		}
		// The spreadsheet arrives as JSON under the file parameter: a list of ordered maps from
		// column title to cell value.
		String excelData = paramMap.get("file")==null?"":paramMap.get("file").toString();
		List<LinkedHashMap<String, Object>> dataList = JSON.parseObject(excelData, new TypeReference<List<LinkedHashMap<String, Object>>>(){});
		
		Map<String, Object> resultMap = new HashMap<String, Object>();
		List<Boolean> statusList = new ArrayList<Boolean>();
		
		Map map = Maps.newHashMap();
		
		List<LinkedHashMap<String, Object>> importData = Lists.newArrayList();
		Boolean status = true;
		try {
			//逐条解析需要导入的数据，根据importMap映射进行转换，映射文件里没有的直接过滤掉
			
			Map beforeMap = this.beforeDoImport(dataList, paramFilter);
			// beforeDoImport can veto the whole import; its data then holds the rows with error
			// marks and is returned without touching the database.
			if(beforeMap.get("status").equals(false)){
				statusList.add(false);
				resultMap.put("dataList",beforeMap.get("data"));//错误标记的Excel
				resultMap.put("status",statusList);
				return resultMap;
			}
			importData = (List<LinkedHashMap<String, Object>>)beforeMap.get("data");
			//导入的数据在这里做逐条设置
			for (int i = 0; i < importData.size(); i++) {
					map = importData.get(i);
					PAR po= createParamBean();
					
				// Each row fills a fresh param bean through JavaBeans property descriptors. String
				// properties take the text as is, Date properties are parsed as yyyy-MM-dd
				// HH:mm:ss, and any other type is parsed as JSON into that type, so "42" for an
				// Integer property gives 42. Because the value is cast to String, cell values must
				// be strings.
				BeanInfo beaninfo = Introspector.getBeanInfo(po.getClass());
				//获得描述器
				PropertyDescriptor pds[] = beaninfo.getPropertyDescriptors();
				for(int j=0;j<pds.length;j++){
					PropertyDescriptor pd = pds[j];
					//获得属性名
					String key = pd.getName();
					if (map.containsKey(key)) {
						Class clazz = pd.getPropertyType();
						//定义属性值
						Object param = null;
						//定义参数值
						String valstr = (String)map.get(key);
						//判断属性类型
						if(clazz.equals(String.class)){
							param = valstr;
						}else if(clazz.equals(Date.class)){
							// A date cell in any other pattern throws ParseException, which ends
							// the import through the catch below.
							param = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(valstr);
						}else{
							param=JSON.parseObject(valstr, clazz);
						}
						//使用set方法赋值
						pd.getWriteMethod().invoke(po, param);
					}
				}
				
				//填入路径参数中的常量字段
				for(int j=0;j<fieldList.size();j++){
					// Path constants are applied after the row values, so when a column and a path
					// parameter share a field name, the path value wins. Each value first goes
					// through getFirstParamValue with the setter's name.
					String field = fieldList.get(j);
					Object fieldValue = paramMap.get(field);
					Object dbFiledValue  = ReflectionUtils.getFirstParamValue(po,StringUtil.getBeanMethodName("set", field),fieldValue);
					ReflectionUtils.invoke(po, StringUtil.getBeanMethodName("set", field),dbFiledValue);
				}
				//插入数据库
				int count = this.afterDoImport(map,po,paramFilter);
				// The outcome is written into the row map itself under the 执行结果 column, so the
				// returned dataList shows success per row. One failed row sets status to false,
				// but the loop continues.
				if(count>0){
					map.put("执行结果", "成功");
				}else{
					status =false;
					map.put("执行结果", "失败");
				}
			}
		} catch (Exception e) {
			//判断是否为自定义异常
			if("请先选择分类！".equals(e.getMessage())){
				// Only this one message is rethrown to the caller.
				throw new RuntimeException(e.getMessage());
			}
			// Any other exception stops the loop, marks the row in progress as failed and returns
			// the rows mapped so far, or the raw parsed rows if none were mapped yet.
			map.put("执行结果", "失败 : " + e.getMessage());
			statusList.add(false);
			//如果是执行错误。则后续选项不需要进行进行循环更改执行结果中的值。直接返回前端刷新用就好
			if(importData == null || importData.isEmpty()){
				importData = dataList;
			}
			resultMap.put("dataList",importData);
			resultMap.put("status",statusList);
			return resultMap;
		}
		statusList.add(status);
		resultMap.put("dataList",importData);
		resultMap.put("status",statusList);
		List<Map> res = new ArrayList<Map>();
		// When any row failed, ExportExcelUtils.exportError turns the rows into an error sheet,
		// using the export mapping key of this bean.
		if(!statusList.isEmpty()&&statusList.contains(false))
		{
				res = (List<Map>) resultMap.get("dataList");
				List<Map> excelList = ExportExcelUtils.exportError(res,"export."+BeanUtil.getBeanNameByParamBean(createParamBean().getClass())); 
				resultMap.put("dataList",excelList);
		}
		return resultMap;
	}
	
	
	/**
	 * 导入前处理
	 * @param dataList
	 * @param paramFilter
	 * @return
	 */
	protected Map beforeDoImport(List<LinkedHashMap<String, Object>> dataList,ParamFilter paramFilter){
		//dataList中key为导入数据该列的列名，value为该列的值
		List<LinkedHashMap<String, Object>> item = Lists.newArrayList();
		// Each row keeps only the columns whose title is a value in importMap and renames each one
		// to the matching field key. For example, with importMap {name: "Name"}, the row {"Name":
		// "A", "Note": "x"} becomes {name: "A"}. This default implementation always reports status
		// true.
		for(Map<String,Object> map : dataList){
			LinkedHashMap<String, Object> importData = Maps.newLinkedHashMap();
			for(Entry<String, Object> entry : map.entrySet()){
				String key = entry.getKey();
				if(!importMap.containsValue(key)){
					//此处只是读取导入映射文件中有的字段，没有的字段忽略
					continue;
				}
				String _key = ExportExcelUtils.findKeyForValue(importMap, key);
				importData.put(_key, entry.getValue());
			}
			item.add(importData);
		}
		
		Map resultMap = Maps.newHashMap();
		resultMap.put("status", true);
		resultMap.put("data", item);
		return resultMap;
	}
	
	/**
	 * 导入后处理
	 * @param map
	 * @return
	 */
	
	protected int afterDoImport(Map<String, Object> map,PAR projectBizParamBean,ParamFilter paramFilter) {
		
		String pkField = (String)ReflectionUtils.invoke(projectBizParamBean,"getPkField");
		int count = 0;
		//把扩展数据拼成json 将JSON加入字段插入数据库
		Map<String, Object> showField = Maps.newHashMap();
		// Row entries that are not fields of the param bean are collected and stored as a JSON
		// string in the field named by a listShowField key.
		for(Entry<String, Object> entry : map.entrySet()){
			if(BeanUtil.isContainsFieldByBean(projectBizParamBean, entry.getKey())){
				continue;
			}
			showField.put(entry.getKey(), entry.getValue());
		}	
		String jsonFieldName = "";
		
		// The loop leaves behind the name of whichever key it visits last; with a single
		// configured key, that key is used.
		for (String str : listShowFieldMap.keySet()) {
			jsonFieldName = str;
		}
		String jsonFieldValue = "";
		if (showField != null) {
			jsonFieldValue = JSON.toJSONString(showField);
		}
		if(jsonFieldName!=null&&!"".equals(jsonFieldName)){
			String setMethodName = StringUtil.getBeanMethodName("set", jsonFieldName);
			ReflectionUtils.invoke(projectBizParamBean, setMethodName, jsonFieldValue);
		}
		
		PO importPo = createPoBean();
		BeanUtils.beanCopy(projectBizParamBean,importPo);
		//设置 附表的主表主键
		if(StringUtils.isNotBlank(fieldMap.get("primaryTablePk")) && StringUtils.isNotBlank(fieldMap.get("relatePrimaryTablePk"))){
			// For a detail table, the path parameter named by primaryTablePk supplies the master
			// key, which is written into the PO field named by relatePrimaryTablePk; both settings
			// must be present.
			Map<String,Object> params = getParamMap(paramFilter);
			String primaryTablePk = params.get(fieldMap.get("primaryTablePk"))==null?
					"":params.get(fieldMap.get("primaryTablePk")).toString();
			if(StringUtils.isNotBlank(primaryTablePk)){
				String setPrimaryTablePkMethod = StringUtil.getBeanMethodName("set", fieldMap.get("relatePrimaryTablePk"));
				Object primaryTablePkValue=ReflectionUtils.getFirstParamValue(importPo,setPrimaryTablePkMethod,primaryTablePk);
				ReflectionUtils.invoke(importPo,setPrimaryTablePkMethod,primaryTablePkValue);
			}
		}
		//设置主键值
		String pkMethodName=StringUtil.getBeanMethodName("set", pkField);
		String pkTmpValue=(String) map.get(pkField);
		Object pkValue = null;
		if(StringUtils.isNotEmpty(pkTmpValue)){
			pkValue = ReflectionUtils.getFirstParamValue(importPo,pkMethodName,map.get(pkField));
			ReflectionUtils.invoke(importPo,pkMethodName,pkValue);
		}
		//判断是插入还是更新
		PO judgeBean = null;
		boolean flag = true;
		// Insert is chosen when the row lacks the key column, the key text is empty, or a numeric
		// key is below 1; for example, key "0" for a Long key gives 0 and forces an insert.
		// Otherwise the row is looked up by that key.
		if(!map.keySet().contains(pkField)||StringUtils.isEmpty(pkTmpValue)||(pkValue instanceof Number&&((Number) pkValue).longValue()<1)){//主键值不存在时或者数字主键值小于1，都判定为插入
			flag = false;
		}
		//根据主键查询，判定是执行插入还是更新，更新的条件必须有主键字段
		if(flag){
			judgeBean = (PO) ReflectionUtils.invoke(getMapper(),"selectByPrimaryKey", pkValue);
		}
		// An existing row is updated, with the uniqueness check in update mode so the row may
		// match itself by key. Otherwise the row is inserted, with the check in insert mode.
		if(judgeBean != null && flag){
			//更新
			isJointOnly(importPo,"updateByPrimaryKeySelective",this.getClass());
			count = (Integer) ReflectionUtils.invoke(getMapper(),"updateByPrimaryKeySelective",importPo);
		}else{
			//插入
			isJointOnly(importPo,"insertSelective",this.getClass());
			// count is the mapper's return value; doImport treats any value above 0 as success.
			count = (Integer) ReflectionUtils.invoke(getMapper(),"insertSelective",importPo);
		}
		
		return count;
	}
	
	/**
	 * 导出后处理
	 * @param datas
	 * @return 返回需要导出的数据map.key 表头名称 value 需要导出的数据
	 */
	protected List<Map> afterDoExport(List<PAR> datas,SearchFilter searchFilter) {
		List<Map> exportList = Lists.newArrayList();
		
		Map exportData = null;
		// With no data, a single row mapping each title to an empty string is still produced, so
		// the export keeps its header line.
		if(datas==null||datas.isEmpty()){
			exportData = Maps.newLinkedHashMap();
			for(Entry<String, String> entry : exportMap.entrySet()){
				exportData.put(entry.getValue(),"");
			}
			exportList.add(exportData);
		}
		
		for(int i=0;i<datas.size();i++){
			Object data = datas.get(i);
			// HashMap rows are used directly and other beans go through java2Map. exportMap keys
			// are field names and its values are column titles; a field missing from the row is
			// left out of that row's map.
			Map<String,Object> map = data.getClass().equals(HashMap.class)?(Map)data:BeanUtil.java2Map(data);
			exportData = Maps.newLinkedHashMap();
			for(Entry<String, String> entry : exportMap.entrySet()){
				if(!map.containsKey(entry.getKey())){
					continue;
				}
				Object value = map.get(entry.getKey());
				exportData.put(exportMap.get(entry.getKey()), value);
			}
			exportList.add(exportData);
		}
		
		return exportList;
	}
	
	/**
	 * 进行额外的条件查询
	 * @param filter
	 * @param orderby
	 * @return
	 */
	protected String beforeDoSearch(SearchFilter filter,Page page,String orderby){
		// A fresh param bean supplies the configured sortField and pkField defaults, independent
		// of the values in the caller's filter.
		PAR po = createParamBean();
		SearchFilter beanFilter  = BeanUtil.paramToSearchFilter(po);
		Map<String,String> beanParamMap = ParamUtils.getParamBySearchFilter(beanFilter);
		Map<String, Map> paramMap = Maps.newHashMap();
		if(filter!=null&&filter.getRules()!=null&&searchTypemap!=null){
			SearchRule[] rules = filter.getRules();
			for (int i = 0; i < rules.length; i++) {
				// Operator for each rule: a search type of "hide" always forces eq, and a blank
				// type with a blank op also gives eq. A configured type fills a blank op, so a
				// name field configured as like with no op becomes like. An op sent by the caller
				// is kept unless the type is hide.
				if ((StringUtils.isBlank(searchTypemap.get(rules[i].getField())) && StringUtils.isBlank(rules[i].getOp())) || "hide".equals(searchTypemap.get(rules[i].getField()))) {
					rules[i].setOp("eq");
				} else if (StringUtils.isNotBlank(searchTypemap.get(rules[i].getField())) && !"hide".equals(searchTypemap.get(rules[i].getField())) && StringUtils.isBlank(rules[i].getOp())) {
					rules[i].setOp(searchTypemap.get(rules[i].getField()));
				}
				//拼入map
				Map rule = Maps.newHashMap();
				rule.put("op", rules[i].getOp());
				rule.put("data", rules[i].getData());
				paramMap.put(rules[i].getField(), rule);
			}
		}
		String sortField = beanParamMap.get("sortField");
		String pkField = beanParamMap.get("pkField");
		// The order clause is the caller's orderby, then sortField, then each key field, each
		// passed through camel2Underline and joined by commas; the trailing comma is removed and "
		// desc" appended. Under SQL rules desc binds only to the last column, so earlier columns
		// sort ascending. For example, a blank orderby, sortField s and key p give
		// camel2Underline(s), camel2Underline(p) desc.
		if(StringUtils.isNotBlank(orderby)){
			orderby+=",";
		}else{
			orderby="";
		}
		if(StringUtils.isNotBlank(sortField)){
			orderby+=BeanUtil.camel2Underline(sortField)+",";
		}
		// A comma at position 0 does not count as a key list, because indexOf must be greater than
		// 0.
		if(StringUtils.isNotBlank(pkField)&&pkField.indexOf(",")>0){
			String[] pks = pkField.split(",");
			for (String pk : pks) {
				orderby+=BeanUtil.camel2Underline(pk)+",";
			}
		}else{
			orderby+=BeanUtil.camel2Underline(pkField)+",";
		}
		if(StringUtils.isNotBlank(orderby)&&orderby.endsWith(",")){
			orderby = orderby.substring(0, orderby.length()-1);
		}
		if(StringUtils.isNotBlank(orderby)){
			orderby+=" desc";
		}
		return orderby;
	}
	
	/**
	 * 查询结果后处理
	 * @param result
	 * @param filter
	 * @return
	 */
	protected List afterDoSearch(List result,SearchFilter filter){
		List<API> itemList = Lists.newArrayList();
		// Null or empty results give an empty list, never null.
		if (result == null || result.size() < 1) {
			return itemList;
		}
		for (int i = 0; i < result.size(); i++) {
			API api = createResultBean();
			Object bean = result.get(i);
			BeanUtils.beanCopy(bean, api);
			itemList.add(api);
		}
		return itemList;
	}
	
	/**
	 * 保存前配置相关属性
	 * @param projectBizParamBean
	 */
	protected void beforeDoInsert(PAR projectBizParamBean){
		//判断是否唯一
		PO poBean = createPoBean();
		// The uniqueness check reads the union-unique fields from a PO copy of the incoming
		// values, in insert mode, where any match fails.
		BeanUtils.beanCopy(projectBizParamBean,poBean);
		isJointOnly(poBean,"insertSelective", this.getClass());
		String createTimeField = (String)ReflectionUtils.invoke(projectBizParamBean,"getCreateTimeField");
		String updateTimeField = (String)ReflectionUtils.invoke(projectBizParamBean,"getUpdateTimeField");
		// The create and update times are set before beforeDoInsertUpdate, so its validation rules
		// see them.
		setTime(projectBizParamBean,createTimeField, this.getClass());
		setTime(projectBizParamBean,updateTimeField, this.getClass());
		beforeDoInsertUpdate(projectBizParamBean);
		
	}
	
	/**
	 * 保存后配置相关属性
	 * @param projectBizParamBean
	 */
	protected void afterDoInsert(PAR projectBizParamBean){
		afterDoInsertUpdate(projectBizParamBean);
	}
	
	/**
	 * 更新前配置相关属性
	 * @param projectBizParamBean
	 */
	protected void beforeDoUpdate(PAR projectBizParamBean){
		//判断是否唯一
		PO poBean = createPoBean();
		BeanUtils.beanCopy(projectBizParamBean,poBean);
		// Update mode allows one existing match when that match has the same key; only the update
		// time is refreshed.
		isJointOnly(poBean,"updateByPrimaryKeySelective",this.getClass());
		String updateTimeField = (String)ReflectionUtils.invoke(projectBizParamBean,"getUpdateTimeField");
		setTime(projectBizParamBean, updateTimeField,this.getClass());
		beforeDoInsertUpdate(projectBizParamBean);
	}
	
	/**
	 * 更新后配置相关属性
	 * @param projectBizParamBean
	 */
	protected void afterDoUpdate(PAR projectBizParamBean){
		afterDoInsertUpdate(projectBizParamBean);
	}
	
	/**
	 *配置相关属性添加前或者更新前
	 * @param projectBizParamBean
	 */
	
	protected void beforeDoInsertUpdate(PAR projectBizParamBean){
		String pkField =(String)ReflectionUtils.invoke(projectBizParamBean, "getPkField");
		Object pkValue = null;
		// The key value is read only for a single-field key. With a composite key, pkValue stays
		// null, so the autoAddPk branch below always runs when autoAddPk is configured.
		if(pkField.indexOf(",")<0){
			String getPkMethodName = StringUtil.getBeanMethodName("get", pkField);
			if(StringUtils.isNotBlank(getPkMethodName)){
				pkValue = ReflectionUtils.invoke(projectBizParamBean,getPkMethodName);
			}
		}
		
		
		// When no key is present and autoAddPk is configured, that field keeps its own value if
		// non-blank; otherwise it gets a timestamp from DateUtil for the current time.
		if(pkValue==null&&StringUtils.isNotBlank(fieldMap.get("autoAddPk"))){
			//设置扩展主键
			String getAutoAddPkMethodName = StringUtil.getBeanMethodName("get", fieldMap.get("autoAddPk"));
			Object paramValue = ReflectionUtils.invoke(projectBizParamBean,getAutoAddPkMethodName);
			if(paramValue==null||StringUtils.isBlank(paramValue.toString())){
				paramValue = DateUtil.getTimestampsByDate(new Date());
			}
			String setAutoAddPkMethodName = StringUtil.getBeanMethodName("set", fieldMap.get("autoAddPk"));
			Object value=ReflectionUtils.getFirstParamValue(projectBizParamBean,setAutoAddPkMethodName,paramValue);
			ReflectionUtils.invoke(projectBizParamBean,setAutoAddPkMethodName,value);
		}
		// Validation rules map each field to validator names and their arguments. Each pair is
		// checked against the value from the field's getter, and the first failure throws.
		Map<String, Map<String,Object>> rulesMap = (Map) MappingLoaderUtils.MAPPING.get(getRulesName());
		Map<String, Map<String,String>> messagesMap = (Map) MappingLoaderUtils.MAPPING.get(getMessagesName());
		if(rulesMap!=null&&rulesMap.size()>0){
			for(Entry<String, Map<String,Object>> entry: rulesMap.entrySet()){
				for(Entry<String,Object> ruleEntry: entry.getValue().entrySet()){
					try {
						String validatorMethodName = ruleEntry.getKey();
						//根据属性使用Java反射，执行get方法获取值
						String getMethodName = "get"+StringUtil.getFirstUpperString(entry.getKey());
						Object value = ReflectionUtils.invoke(projectBizParamBean, getMethodName);
						ValidatorUtils.filedValidator(validatorMethodName, ruleEntry.getValue(), value);
					} catch (Exception e) {
						// The error text is the configured message for that field and validator
						// when non-blank; otherwise it is the field name followed by the
						// validator's exception message.
						if(messagesMap==null||messagesMap.get(entry.getKey())==null){
							throw new RuntimeException(entry.getKey()+e.getMessage());
						}else{
							if(StringUtils.isNotBlank(messagesMap.get(entry.getKey()).get(ruleEntry.getKey()))){
								throw new RuntimeException(messagesMap.get(entry.getKey()).get(ruleEntry.getKey()));
							}else{
								throw new RuntimeException(entry.getKey()+e.getMessage());
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 保存和更新后处理
	 * @param projectBizParamBean
	 */
	protected void afterDoInsertUpdate(PAR projectBizParamBean){
		String pkField = (String)ReflectionUtils.invoke(projectBizParamBean, "getPkField");
		String parentIdField = (String)ReflectionUtils.invoke(projectBizParamBean, "getParentField");
		String crumbField = (String)ReflectionUtils.invoke(projectBizParamBean, "getCrumbField");
		String levelField = (String)ReflectionUtils.invoke(projectBizParamBean, "getLevelField");
		
		// Tree upkeep runs only when both the parent and crumb fields are named; the level field
		// is optional.
		if(!(StringUtils.isBlank(parentIdField)||StringUtils.isBlank(crumbField))){
			//拼接crumb字段，如果没有父级节点，自动为0
			String setCrumbMethodName = StringUtil.getBeanMethodName("set", crumbField);
			String setLevelMethodName = StringUtil.getBeanMethodName("set", levelField);
			
			String getCrumbMethodName = StringUtil.getBeanMethodName("get", crumbField);
			String getLevelMethodName = StringUtil.getBeanMethodName("get", levelField);
			String getPkMethodName = StringUtil.getBeanMethodName("get", pkField);
			Object pkValue  = ReflectionUtils.invoke(projectBizParamBean, getPkMethodName);
			Object pidValue = ReflectionUtils.invoke(projectBizParamBean, StringUtil.getBeanMethodName("get", parentIdField));
			// A missing parent, or parent "0", makes the row a root: its crumb is its own key and
			// its level is 1.
			if(pidValue==null||pidValue.toString().equals("0")){
				pidValue = 0;
				Object crumbValue = ReflectionUtils.getFirstParamValue(projectBizParamBean,setCrumbMethodName,pkValue);
				ReflectionUtils.invoke(projectBizParamBean,setCrumbMethodName,crumbValue);
				if(StringUtils.isNotBlank(levelField)){
					Object levelValue = ReflectionUtils.getFirstParamValue(projectBizParamBean, setLevelMethodName,1);
					ReflectionUtils.invoke(projectBizParamBean,setLevelMethodName,levelValue);
				}
			}else{
				// Otherwise the parent row is loaded and the crumb extends the parent's; for
				// example, parent crumb "1-4", parent level 2 and key 9 give crumb "1-4-9" and
				// level 3. The key must already be set, which is why doInsert copies the inserted
				// PO back first.
				PO poBean =(PO) ReflectionUtils.invoke(getMapper(),"selectByPrimaryKey", pidValue);
				String crumb=(String) ReflectionUtils.invoke(poBean,getCrumbMethodName);
				crumb+="-"+pkValue;
				Object crumbValue = ReflectionUtils.getFirstParamValue(projectBizParamBean,setCrumbMethodName, crumb);
				ReflectionUtils.invoke(projectBizParamBean,setCrumbMethodName,crumbValue);
				if(StringUtils.isNotBlank(levelField)){
					Integer level=Integer.valueOf(ReflectionUtils.invoke(poBean,getLevelMethodName).toString())+1;
					Object levelValue = ReflectionUtils.getFirstParamValue(projectBizParamBean,setLevelMethodName,level);
					ReflectionUtils.invoke(projectBizParamBean,setLevelMethodName,levelValue);
				}
				
			}
			// The computed crumb and level are written by a second update, because after an insert
			// they depend on the key that the insert produced.
			PO dbBean = createPoBean();
			BeanUtils.beanCopy(projectBizParamBean,dbBean);
			ReflectionUtils.invoke(getMapper(),"updateByPrimaryKeySelective",dbBean);
			
		}
	}
	
	/**
	 * 数据库删除之前的处理
	 * @param filter
	 * @return
	 */
	protected void beforeDoRemove(SearchFilter filter){
		// Applies the same default operators as beforeDoSearch, so delete criteria match the same
		// way searches do.
		if(filter!=null&&filter.getRules()!=null&&searchTypemap!=null){
			SearchRule[] rules = filter.getRules();
			for (int i = 0; i < rules.length; i++) {
				if ((StringUtils.isBlank(searchTypemap.get(rules[i].getField())) && StringUtils.isBlank(rules[i].getOp())) || "hide".equals(searchTypemap.get(rules[i].getField()))) {
					rules[i].setOp("eq");
				} else if (StringUtils.isNotBlank(searchTypemap.get(rules[i].getField())) && !"hide".equals(searchTypemap.get(rules[i].getField())) && StringUtils.isBlank(rules[i].getOp())) {
					rules[i].setOp(searchTypemap.get(rules[i].getField()));
				}
			}
		}
	}
	
	/**
	 * 数据库删除后的处理
	 * @param filter
	 * @return
	 */
	protected void afterDoRemove(SearchFilter filter){
		
	}
	
	/**
	 * 查询之前的处理
	 * @param filter
	 * @return
	 */
	protected void beforeDoFind(SearchFilter filter){
		
	}
	
	/**
	 * 查询结果后处理
	 * @param api
	 * @param filter
	 */
	protected void afterDoFind(API api,SearchFilter filter){
		
	}
	
	/**
	 * 修改某条数据的状态
	 * @param projectBizParamBean
	 * @param status 状态
	 */
	protected void updateStatus(PAR projectBizParamBean,Object status){
		// A JSONObject is re-bound to the PAR class so the reflective field getters and setters
		// exist.
		if(projectBizParamBean.getClass().equals(JSONObject.class)){
			JSON json = (JSON) JSONObject.toJSON(projectBizParamBean);
			projectBizParamBean = (PAR) JSON.toJavaObject(json, createParamBean().getClass());
		}
		//设置修改时间
		String updateTimeField = (String)ReflectionUtils.invoke(projectBizParamBean,"getUpdateTimeField");
		setTime(projectBizParamBean, updateTimeField,this.getClass());
		//设置状态
		String statusField = (String)ReflectionUtils.invoke(projectBizParamBean,"getStatusField");
		String setStatusName =StringUtil.getBeanMethodName("set", statusField);
		// The status value goes through getFirstParamValue with the setter name before it is set.
		// The bean is then written through doUpdateBatch: by pkList when one is given, otherwise
		// by its own key.
		Object statusValue = ReflectionUtils.getFirstParamValue(projectBizParamBean, setStatusName, status);
		ReflectionUtils.invoke(projectBizParamBean, setStatusName,statusValue);
		this.doUpdateBatch(projectBizParamBean);
	}
	
	/**
	 * 设置时间
	 * @param bean
	 * @param timeName
	 */
	protected void setTime(Object bean,String timeName,Class<?> service){
		// The time is set only when this service has a field mapping and a time field name is
		// given; the setter must accept a java.util.Date.
		Map<String,String> fieldAllMap = (Map) MappingLoaderUtils.MAPPING.get("field."+BeanUtil.getBeanNameByService(service, ""));
		if(fieldAllMap!=null&&!StringUtils.isBlank(timeName)){
			String setMethodName = StringUtil.getBeanMethodName("set", timeName);
			ReflectionUtils.invoke(bean,setMethodName,new Date());
		}
	}
	
	/**
	 * 判断数据是否唯一
	 * @param bean
	 * @param mapperMethodName
	 * @param serviceClass
	 */
	protected void isJointOnly(Object bean,String mapperMethodName,Class<?> serviceClass){
		// Nothing is checked unless the isUnionUnique mapping lists at least one field.
		Map<String,List> onlyMap = (Map) MappingLoaderUtils.MAPPING.get("isUnionUnique."+BeanUtil.getBeanNameByService(serviceClass,""));
		if(onlyMap==null||onlyMap.get("isUnionUnique")==null||onlyMap.get("isUnionUnique").isEmpty()){
			return ;
		}
		Map<String,String> onlyTableFieldMap = (Map) MappingLoaderUtils.MAPPING.get("field."+BeanUtil.getBeanNameByService(serviceClass,""));
		List<String> onlyFieldList = onlyMap.get("isUnionUnique");
		Object mapper = this.getMapper();
		Object example = this.createExample();
		Object poBean = this.createPoBean();
		Object criteria = ReflectionUtils.invoke(example, "createCriteria");
		// Each listed field adds a criterion built by getExampleSqlMethod from its name, using the
		// bean's current value, so the query finds rows equal on all of those fields together.
		for(String onlyField : onlyFieldList){
			String onlyFieldName = StringUtil.getExampleSqlMethod(onlyField);
			Object onlyFieldDbValue = ReflectionUtils.invoke(bean, StringUtil.getBeanMethodName("get", onlyField));
			Object onlyFieldValue = ReflectionUtils.getFirstParamValue(criteria, onlyFieldName,onlyFieldDbValue);
			ReflectionUtils.invoke(criteria, onlyFieldName, onlyFieldValue);
		}
		
		List list =(List) ReflectionUtils.invoke(mapper,"selectByExample",example);
		//判断是为新增还是更新
		if("insertSelective".equals(mapperMethodName)){
			if(list.size()>0){
				throw new RuntimeException("编码重复!");				
			}
		}else if("updateByPrimaryKeySelective".equals(mapperMethodName)){
			// On update, a missing key on either side counts as 0. For example, updating key 7 to
			// a code held only by row 7 passes; if row 8 holds it, or two rows do, this throws.
			Object dbBean = list!=null&&!list.isEmpty()?list.get(0):poBean;
			//获得主键
			String pkName = onlyTableFieldMap.get("pk");
			Object pkDbValue = ReflectionUtils.invoke(dbBean, StringUtil.getBeanMethodName("get", pkName)) == null ? 0: ReflectionUtils.invoke(dbBean, StringUtil.getBeanMethodName("get", pkName));
			Object pkParamValue = ReflectionUtils.invoke(bean, StringUtil.getBeanMethodName("get", pkName)) == null?0 : ReflectionUtils.invoke(bean, StringUtil.getBeanMethodName("get", pkName)) ;
			//判断唯一的依据：更新时，数据库里数据大于1，就判定为不唯一
			//唯一的依据：更新时，数据库里等于1，但是查询出来的主键等于前台传过来的主键，就认为是更新它自己的数据。除此之外就是不唯一
			if(list.size()>1 || ( list.size() == 1 && !pkDbValue.equals(pkParamValue))){
				throw new RuntimeException("编码重复!");
			}
		}
	}
	
	/**
	 * 读取路径参数
	 * @param paramFilter
	 * @return
	 */
	protected Map<String, Object> getParamMap(ParamFilter paramFilter){
		// Parameters come from the param list inside paramData. A repeated field keeps its last
		// value, and an empty or missing list gives an empty map.
		Map<String, Object> paramMap = Maps.newHashMap();
		List<ParamRule> paramRules = (List<ParamRule>) paramFilter.getParamData().get("param");
		if(paramRules!=null&&!paramRules.isEmpty()){
			for(ParamRule paramRule:paramRules){
				paramMap.put(paramRule.getParamField(), paramRule.getParamValue());
			}
			return paramMap;
		}
		return Maps.newHashMap();
	}
	
	/**
	 * 获取查询类型映射文件名
	 * @return
	 */
	protected String getSearchTypeName(){
		// Each mapping key is a prefix plus the bean name BeanUtil derives from the service class,
		// so all mapping keys of one service share the same suffix.
		return "searchType."+BeanUtil.getBeanNameByService(getClass(), "");
	}
	
	/**
	 * 获取规则映射文件名
	 * @return
	 */
	protected String getRulesName(){
		return "rules."+BeanUtil.getBeanNameByService(getClass(), "");
	}
	
	/**
	 * 获取消息映射文件名
	 * @return
	 */
	protected String getMessagesName(){
		return "messages."+BeanUtil.getBeanNameByService(getClass(), "");
	}
	
	/**
	 * 获取字段映射文件名
	 * @return
	 */
	protected String getMappingFieldName(){
		return "field."+BeanUtil.getBeanNameByService(getClass(), "");
	}
	/**
	 * 获取导出映射文件名
	 * @return
	 */
	protected String getMappingName(){
		return "export."+BeanUtil.getBeanNameByService(getClass(), "");
	}
	
	/**
	 * 获得映射
	 * @return
	 */
	protected Map<String, String> getMapping() {
		// Unlike the exportMap field, this returns null when no export mapping exists.
		return (Map) MappingLoaderUtils.MAPPING.get(getMappingName());
	}
	
	/**
	 * 获取文件导入映射文件名
	 * @return
	 */
	protected String getMappingImportName(){
		return "import."+BeanUtil.getBeanNameByService(getClass(), "");
	}
	
	/**
	 * 获取列表显示字段映射文件名
	 * @return
	 */
	protected String getMappingShowFieldListName(){
		return "listShowField."+BeanUtil.getBeanNameByService(getClass(), "");
	}
	
	private Object getMappingUnionUniqueName() {
		return "isUnionUnique."+BeanUtil.getBeanNameByService(getClass(), "");
	}

	/**
	 * 获取聚合函数映射文件名
	 * @return
	 */
	@SuppressWarnings("unused")
	private Object getMappingAggregateFunction() {
		return "aggregate."+BeanUtil.getBeanNameByService(getClass(), "");
	}
}
