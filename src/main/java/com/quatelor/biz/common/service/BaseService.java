/*
 * Provides generic list, export, detail, status-change, removal, sorting, counting and uniqueness
 * operations for one entity type on top of CommonService, driving almost everything by reflection.
 * Queries are forwarded to a Spring bean named from the PO class plus "Service", then copied into
 * API beans, enriched with per-row counts and with display values fetched from related services,
 * and optionally flattened into maps. Configuration is read once, at construction, from
 * MappingLoaderUtils and CommonLoaderUtils under keys derived from the concrete service class. A
 * search runs doSearch, then beforeDoSearch (default operators and related-service filter
 * rewriting), then the unit service, then afterDoSearch. Status changes run a before hook,
 * updateStatus with a fixed code, then an after hook.
 */
package com.quatelor.biz.common.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.quatelor.pojo.StringUtil;
import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.pojo.api.Page;
import com.quatelor.pojo.api.ParamFilter;
import com.quatelor.pojo.api.ParamUtils;
import com.quatelor.pojo.api.ResultBean;
import com.quatelor.pojo.api.SearchFilter;
import com.quatelor.pojo.api.SearchRule;
import com.quatelor.pojo.common.BeanUtil;
import com.quatelor.pojo.common.BeanUtils;
import com.quatelor.pojo.common.CommonLoaderUtils;
import com.quatelor.pojo.common.ManagerFilterUtils;
import com.quatelor.pojo.common.MappingLoaderUtils;
import com.quatelor.pojo.common.ReflectionUtils;
import com.quatelor.pojo.request.DatatableRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.ContextLoader;

public abstract class BaseService<API, PAR, PO, PK, EX>
		extends CommonService<API, PAR, PO, PK, EX> {
	/**
	 * Related-field configuration: related service name, then display field, then a map holding
	 * "field" (local key) and "relatedField" (key on the related side). It falls back to an empty
	 * map, so it is never null after construction. getMappingRelatedName is called while this
	 * class is being constructed, so an override must not rely on subclass fields.
	 */
	protected final Map<String, Map<String, Map>> relatedMapMap = MappingLoaderUtils.MAPPING
			.get(getMappingRelatedName()) == null ? Maps.<String, Map<String, Map>> newHashMap()
			: (Map) MappingLoaderUtils.MAPPING.get(getMappingRelatedName());
	/**
	 * Aggregate configuration: function name, then target field, then settings. aggregateFunction
	 * only acts on the "count" entry. An empty map disables aggregation in afterDoSearch.
	 */
	protected final Map<String, Map<String, Map<String, Object>>> aggregateMap = MappingLoaderUtils.MAPPING.get(getMappingAggregateFunction()) == null ? Maps.<String, Map<String, Map<String, Object>>> newHashMap()
			: (Map) MappingLoaderUtils.MAPPING.get(getMappingAggregateFunction());
	/**
	 * Shared configuration read from the "commonconfig" entry of CommonLoaderUtils, or an empty
	 * map when that entry is absent.
	 */
	protected final Map<String, Map<String, String>> commonconfigMap = CommonLoaderUtils.COMMON.get(getCommonRelatedFunction()) == null ? Maps.<String, Map<String, String>> newHashMap()
			: (Map) CommonLoaderUtils.COMMON.get(getCommonRelatedFunction());

	/**
	 * Maps a service key to a service object that is called by reflection. The keys must match the
	 * first-level keys of relatedMapMap, the "relatetable" values in aggregateMap and, for
	 * isJointOnly, PO simple class names.
	 */
	public abstract Map getRelatedService();

	/**
	 * 查询
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	public ResultBean doSearch(PAR projectBizParamBean) {
		// The filter is built from the request bean. beforeDoSearch may later append rules to it
		// in place.
		SearchFilter searchFilter = BeanUtil
				.paramToSearchFilter(projectBizParamBean);
		Page pageInfo = new DatatableRequest().getPageInfo(projectBizParamBean);
		String orderBy = "";

		// A JSONObject parameter has no getOrderBy getter, so orderBy stays "" for it.
		if (!projectBizParamBean.getClass().equals(JSONObject.class)) {
			orderBy = (String) ReflectionUtils.invoke(projectBizParamBean,
					StringUtil.getBeanMethodName("get", "orderBy"));
		}

		// The returned string replaces orderBy. Here it comes back unchanged after operators are
		// defaulted and related rules are added.
		orderBy = beforeDoSearch(searchFilter, pageInfo, orderBy);

		// The unit service is looked up by PO class name for each call, and its doSearch is
		// invoked with exactly these three argument types.
		@SuppressWarnings("unchecked")
		List<PO> result = (List<PO>) ReflectionUtils.invoke(getUnitService(),
				"doSearch", searchFilter, pageInfo, orderBy);

		// Raw rows become API beans or, when display fields are configured, plain maps. The paged
		// success result wraps whichever comes back.
		List resultMapList = afterDoSearch(result, searchFilter);
		return ManagerFilterUtils.createSuccessResult(pageInfo,resultMapList);
	}

	/**
	 * 导出
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	@Override
	public List<Map> doExport(PAR projectBizParamBean) {
		SearchFilter searchFilter = BeanUtil
				.paramToSearchFilter(projectBizParamBean);
		// Runs the full paged doSearch, so an export contains only the requested page.
		ResultBean resultBean = doSearch(projectBizParamBean);

		// Depends on the result's toString being a JSON array, which is parsed back into objects
		// of the request bean's class before afterDoExport.
		List<PAR> datas = (List) JSONArray.parseArray(resultBean.getResult().toString(),
				projectBizParamBean.getClass());
		return afterDoExport(datas, searchFilter);
	}

	/**
	 * 详情查询
	 * 
	 * @param projectBizParamBean
	 * @return 查询结果
	 */
	@Override
	public API doFind(PAR projectBizParamBean) {
		SearchFilter searchFilter = BeanUtil
				.paramToSearchFilter(projectBizParamBean);
		beforeDoFind(searchFilter);
		// 执行查询
		Map<String, String> paramMap = Maps.newHashMap();
		// The isTree and isFind flags, both "0", go to ParamUtils.getSearchFilter together with
		// the filter before the query.
		paramMap.put("isTree", "0");
		paramMap.put("isFind", "0");
		ParamUtils.getSearchFilter(searchFilter, paramMap);
		// The three-argument doSearch returns raw rows with no afterDoSearch conversion. Only the
		// first row is used.
		List dataList = doSearch(searchFilter, new Page(), "");
		if (dataList != null && !dataList.isEmpty()) {
			Object result = dataList.get(0);
			API api = (API) result;

			// A HashMap row is rebuilt into the result bean type. Any other row is cast directly,
			// so it must already be an API instance.
			if (result.getClass().equals(HashMap.class)) {
				api = (API) BeanUtil.beanByMap((Map) result,
						createResultBean().getClass());
			}
			afterDoFind(api, searchFilter);
			return api;
		}
		// Returns null when nothing matches.
		return null;
	}

	/**
	 * 禁用
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	public final ResultBean doForbid(PAR projectBizParamBean) {
		beforeDoForbid(projectBizParamBean);
		// Status code 0. The method is final, so subclasses customise it only through the two
		// hooks.
		updateStatus(projectBizParamBean, 0);
		afterDoForbid(projectBizParamBean);
		return ManagerFilterUtils.createResult(1, "禁用成功", "");
	}

	/**
	 * 审核通过
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	public ResultBean doCheckPass(PAR projectBizParamBean) {
		beforeDoCheckPass(projectBizParamBean);
		// Writes status 1, the same code that doResume writes.
		updateStatus(projectBizParamBean, 1);
		afterDoCheckPass(projectBizParamBean);
		return ManagerFilterUtils.createResult(1, "审核成功", "");
	}

	/**
	 * 恢复
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	public final ResultBean doResume(PAR projectBizParamBean) {
		beforeDoResume(projectBizParamBean);
		// Status code 1. Final, so it is customised only through the hooks.
		updateStatus(projectBizParamBean, 1);
		afterDoResume(projectBizParamBean);
		return ManagerFilterUtils.createResult(1, "恢复成功", "");
	}

	/**
	 * 回收站
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	public ResultBean doRecycle(PAR projectBizParamBean) {
		beforeDoRecycle(projectBizParamBean);
		// Status code 2.
		updateStatus(projectBizParamBean, 2);
		afterDoRecycle(projectBizParamBean);
		return ManagerFilterUtils.createResult(1, "还原成功", "");
	}

	/**
	 * 作废
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	public final ResultBean doCancel(PAR projectBizParamBean) {
		beforeDoCancel(projectBizParamBean);
		// Status code 3. Final, so it is customised only through the hooks.
		updateStatus(projectBizParamBean, 3);
		afterDoCancel(projectBizParamBean);
		return ManagerFilterUtils.createResult(1, "作废", "");
	}

	/**
	 * 删除
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	@Override
	public ResultBean doDelete(PAR projectBizParamBean) {
		beforeDoDelete(projectBizParamBean);
		// A soft delete using status code -1. For physical removal, doRemove passes the rows to
		// the unit service's doRemove.
		updateStatus(projectBizParamBean, -1);
		afterDoDelete(projectBizParamBean);
		return ManagerFilterUtils.createResult(1, "删除成功", "");
	}

	/**
	 * 清空
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	@Override
	public ResultBean doRemove(PAR projectBizParamBean) {
		// pkList is a comma-separated id string. When it is null or empty, nothing is removed but
		// success is still returned.
		String pkListStr = (String) ReflectionUtils.invoke(projectBizParamBean,
				StringUtil.getBeanMethodName("get", "pkList"));
		if (StringUtils.isNotEmpty(pkListStr)) {
			String[] pkList = pkListStr.split(",");
			for (String id : pkList) {
				PO poBean = createPoBean();
				// The target bean is resolved from the application context under a name built from
				// the PO class's simple name followed by "ParamBean".
				Object tmpBean = ContextLoader.getCurrentWebApplicationContext()
						.getBean(StringUtil.getFirstLowerString(poBean.getClass().getSimpleName()) + "ParamBean");
				String pk = (String) ReflectionUtils.invoke(
						projectBizParamBean, "getPkField");
				// The declared parameter type of the key setter decides which branch below
				// converts the id text.
				Class<?> clazz = ReflectionUtils.getFirstParamType(tmpBean,
						StringUtil.getBeanMethodName("set", pk));

				// int and long keys are parsed and any other type is set from the id as it is. A
				// non-numeric id for a numeric key throws, and ids already removed stay removed.
				if (Integer.class.equals(clazz) || int.class.equals(clazz)) {
					ReflectionUtils.invoke(tmpBean,
							StringUtil.getBeanMethodName("set", pk),
							Integer.valueOf(id));
				} else if (Long.class.equals(clazz) || long.class.equals(clazz)) {
					ReflectionUtils.invoke(tmpBean,
							StringUtil.getBeanMethodName("set", pk),
							Long.valueOf(id));
				} else {
					ReflectionUtils.invoke(tmpBean,
							StringUtil.getBeanMethodName("set", pk), id);
				}
				// Each id is removed in its own call, so a list of three ids makes three separate
				// doRemove calls.
				ReflectionUtils.invoke(getUnitService(), "doRemove", tmpBean);
			}
		}
		// The same success result is returned however many ids were processed.
		return ManagerFilterUtils.createResult(1, "删除成功", "");
	}

	/**
	 * 排序
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public ResultBean doSort(PAR projectBizParamBean) {
		String sortField = (String) ReflectionUtils.invoke(projectBizParamBean,
				"getSortField");

		// beforeDoSort validates the request and returns the sibling query ("example"), the move
		// type, the primary key value and the primary key name.
		Map<String, Object> resultMap = beforeDoSort(projectBizParamBean);

		EX example = (EX) resultMap.get("example");
		// The sortType text must be an integer. A missing sortType becomes "", which makes
		// Integer.valueOf throw NumberFormatException.
		int type = Integer.valueOf(resultMap.get("type").toString());
		// 排序
		List dbList = (List) ReflectionUtils.invoke(getMapper(), "selectByExample",
				example);

		String sortName = sortField;
		// A name with an underscore is treated as a column name and converted to the bean property
		// name before the setter name is built.
		if (sortName.contains("_")) {
			sortName = StringUtil.getPoBeanByTableName(sortName);
		}
		String setMethodName = StringUtil.getBeanMethodName("set", sortName);
		// Positions are 1-based. The switch sets the moved row's new position: 2 moves it up one
		// (its 0-based index i is its old 1-based position minus one), 3 moves it to the end, 4
		// moves it down one (i + 2), and any other type leaves 1, the top.
		int index = 1;
		for (int i = 0; i < dbList.size(); i++) {
			Object dbBean = dbList.get(i);
			Object pkdbValue = ReflectionUtils.invoke(dbBean,
					StringUtil.getBeanMethodName("get", resultMap.get(
																	"pkName")
																	.toString()));
			// The key values are compared with equals, so the request's key type must match the
			// database type (an Integer does not equal a Long). If no row matches, index stays 1,
			// and the loop below numbers every row from 2.
			if (resultMap.get("pkValue").equals(pkdbValue)) {
				switch (type) {
				case 2:
					index = i;
					break;
				case 3:
					index = dbList.size();
					break;
				case 4:
					index = i + 2;
					break;
				default:
					break;
				}
				Object sortValue = ReflectionUtils.getFirstParamValue(dbBean,
						setMethodName, index);
				ReflectionUtils.invoke(dbBean, setMethodName, sortValue);
				ReflectionUtils.invoke(getMapper(), "updateByPrimaryKeySelective",
						dbBean);
				// The moved row is taken out so that the second loop renumbers only the others.
				// break stops after the first match.
				dbList.remove(i);
				break;
			}
		}
		// Renumbers the remaining rows 1, 2, 3 and skips index. Example: rows A, B, C, D sorted 1
		// to 4 and C moved with type 2 gives i = 2 and index 2, so C gets 2, A gets 1, B skips to
		// 3 and D gets 4. Moving the last row with type 4 gives it size + 1, leaving a gap.
		int count = 1;
		for (int k = 0; k < dbList.size(); k++) {
			Object dbBean = dbList.get(k);
			if (count == index) {
				count++;
			}
			Object sortValue = ReflectionUtils.getFirstParamValue(dbBean,
					setMethodName, count);
			ReflectionUtils.invoke(dbBean, setMethodName, sortValue);
			// Every sibling row is written back with its own update, even when its position does
			// not change.
			ReflectionUtils.invoke(getMapper(), "updateByPrimaryKeySelective",
					dbBean);
			count++;
		}
		afterDoSort(resultMap);
		return ManagerFilterUtils.createResult(1, "排序成功", "");
	}

	/**
	 * 统计
	 * 
	 * @return
	 */
	public BaseResultBean doCount(PAR projectBizParamBean) {
		SearchFilter searchFilter = BeanUtil
				.paramToSearchFilter(projectBizParamBean);
		// The count is cast to Long and unboxed, so the unit service must return a non-null Long.
		long result = (Long) ReflectionUtils.invoke(getUnitService(),
				"doCount", new Object[] { searchFilter });
		return ManagerFilterUtils.createBaseResultBean(1, "", result);
	}

	/**
	 * 分组统计
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	public final BaseResultBean doCountGroupBy(PAR projectBizParamBean) {
		SearchFilter searchFilter = BeanUtil
				.paramToSearchFilter(projectBizParamBean);
		// Each list element is passed through unchanged from the unit service's doCountGroupBy.
		List<Map<String, Map<String, Object>>> result = (List<Map<String, Map<String, Object>>>) ReflectionUtils
				.invoke(getUnitService(), "doCountGroupBy",
						new Object[] { searchFilter });
		return ManagerFilterUtils.createBaseResultBean(1, "", result);
	}

	/**
	 * 导入
	 * 
	 * @param map
	 *            传递参数
	 * @param projectBizParamBean
	 *            参数对象
	 * @param paramFilter
	 *            返回信息
	 * @return
	 */
	@Override
	protected int afterDoImport(Map<String, Object> map,PAR projectBizParamBean,
			ParamFilter paramFilter) {
		// The parent's import runs first and its count is returned. The linkage then receives the
		// import map, which limits the fields it handles.
		int count = super.afterDoImport(map, projectBizParamBean, paramFilter);
		afterDoRelateInsertUpdate(map, projectBizParamBean);
		return count;
	}

	/**
	 * 插入更新操作前联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void beforeDoRelateInsertUpdate(Map map,PAR projectBizParamBean) {
	}

	/**
	 * 插入更新联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void afterDoRelateInsertUpdate(Map map,PAR projectBizParamBean) {
		// Both getters return field names, not values. A blank name leaves the matching user value
		// as "".
		String updateUserField = (String) ReflectionUtils.invoke(projectBizParamBean,
				"getUpdateUserField");
		String createUserField = (String) ReflectionUtils.invoke(projectBizParamBean,
				"getCreateUserField");
		String updateUser = "";
		String createUser = "";
		if (StringUtils.isNotBlank(updateUserField)) {
			// Resolves the named getter and uses the value's text, with null becoming "".
			updateUser = ReflectionUtils.invoke(projectBizParamBean, StringUtil
					.getBeanMethodName("get", updateUserField)) == null ? ""
					: ReflectionUtils.invoke(projectBizParamBean, StringUtil
							.getBeanMethodName("get", updateUserField))
							.toString();
		}
		if (StringUtils.isNotBlank(createUserField)) {
			createUser = ReflectionUtils.invoke(projectBizParamBean, StringUtil
					.getBeanMethodName("get", createUserField)) == null ? ""
					: ReflectionUtils.invoke(projectBizParamBean, StringUtil
							.getBeanMethodName("get", createUserField))
							.toString();
		}
		// Each collected key has the form service_show_relatedField_field and its value is
		// showValue_codeValue. Example: service "dept", show "deptName", relatedField "id" and
		// field "deptId", with values Sales and 12, give "dept_deptName_id_deptId" mapped to
		// "Sales_12".
		Map<String, Object> relatedMap = Maps.newHashMap();
		for (Map.Entry<String, Map<String, Map>> entry : relatedMapMap
				.entrySet()) {
			Map<String, Object> showMap = (Map) entry
					.getValue();
			for (Map.Entry<String, Object> showEntry : showMap.entrySet()) {
				Map fields = (Map) showEntry.getValue();
				String getRelatedName = StringUtil.getBeanMethodName(
						"get", showEntry.getKey());

				Object relatedValue = ReflectionUtils.invoke(projectBizParamBean,
						getRelatedName);
				// A null display or code value is written as "", so the pair text never contains
				// "null".
				if(relatedValue==null){
					relatedValue="";
				}
				// field
				String getRelatedCode = StringUtil.getBeanMethodName(
						"get", fields.get("field").toString());
				Object relatedCodeValue = ReflectionUtils.invoke(
						projectBizParamBean, getRelatedCode);
				if(relatedCodeValue==null){
					relatedCodeValue="";
				}
				String key = entry.getKey() + "_" + showEntry.getKey() + "_"
						+ fields.get("relatedField") + "_" + fields.get("field");
				// An empty map includes every configured display field. A non-empty map includes
				// only the fields whose display name is one of its keys.
				if(map.size()<=0){
					relatedMap.put(key, relatedValue + "_" + relatedCodeValue);
				}else{
					if(map.containsKey(showEntry.getKey())){
						relatedMap.put(key, relatedValue + "_" + relatedCodeValue);
					}
				}
				
			}
		}
	}

	/**
	 * 查询前联动
	 * 
	 * @param filter
	 * @param page
	 * @param orderby
	 * @return
	 */
	@Override
	protected String beforeDoSearch(SearchFilter filter, Page page,
			String orderby) {

		// Field name mapped to its final {op, data}. When a field has several rules, the last one
		// wins here.
		Map<String,Map> paramMap=Maps.newHashMap();
		if (filter != null && filter.getRules() != null&&searchTypemap!=null) {
			SearchRule[] rules = filter.getRules();
			for (int i = 0; i < rules.length; i++) {
			// Because && binds tighter than ||, "hide" forces "eq" even when the rule already has
			// an operator. With no configured type, a blank operator also becomes "eq".
			if(StringUtils.isBlank(searchTypemap.get(rules[i].getField()))&&StringUtils.isBlank(rules[i].getOp())||"hide".equals(searchTypemap.get(rules[i].getField()))){
				rules[i].setOp("eq");
			}else if(StringUtils.isNotBlank(searchTypemap.get(rules[i].getField()))&&(!"hide".equals(searchTypemap.get(rules[i].getField())))&&StringUtils.isBlank(rules[i].getOp())){
				rules[i].setOp(searchTypemap.get(rules[i].getField()));
			}
			Map rule=Maps.newHashMap();
			rule.put("op", rules[i].getOp());
			rule.put("data", rules[i].getData());
			paramMap.put(rules[i].getField(), rule);
			}
		}
		// Related-service rules are added to the same filter after operators are settled, so those
		// operators are already final.
		beforeDoRelateSearch(filter,paramMap);
		return orderby;
	}

	/**
	 * 查询联动
	 * 
	 * @param filter
	 * @param paramMap
	 */
	protected void beforeDoRelateSearch(SearchFilter filter,Map<String,Map> paramMap) {
		// The field is initialised to an empty map, so in practice the empty check below is what
		// ends this method early.
		if (relatedMapMap == null) {
			return;
		}

		Map<String, Object> relatedMap = Maps.newHashMap();
		for (Map.Entry<String, Map<String, Map>> entry : relatedMapMap
				.entrySet()) {
			Map<String, Object> showMap = (Map) entry.getValue();
			for (Map.Entry<String, Object> showEntry : showMap.entrySet()) {
				Map fields = (Map) showEntry.getValue();
				if(!paramMap.containsKey(showEntry.getKey())){
					continue;
				}
				// Key layout: service, display field, relatedField, field, op, joined by "_". It
				// is later split on "_", so none of these configured names may contain an
				// underscore.
				String key = entry.getKey() + "_" + showEntry.getKey() + "_"
						+ fields.get("relatedField") + "_" + fields.get("field")+"_"+paramMap.get(showEntry.getKey()).get("op");
				relatedMap.put(key, paramMap.get(showEntry.getKey()).get("data"));
			}
		}
		if (relatedMap.isEmpty()) {
			return;
		}

		// Read once and then replaced on each pass, so rules added for earlier entries are kept
		// when the next one is appended.
		SearchRule[] searchRules = filter.getRules();
		Map serviceMap = getRelatedService();
		for (Map.Entry<String, Object> entry : relatedMap.entrySet()) {
			String[] shows = entry.getKey().split("_");
			// shows holds the service key, the display field, the related key, the local key and
			// the operator, in that order.
			Object service = serviceMap.get(shows[0]);
			SearchFilter relatedFilter = new SearchFilter();
			relatedFilter.setGroupOp("AND");
			SearchRule rule = new SearchRule();
			rule.setField(shows[1]);
			rule.setOp(shows[4]);
			rule.setData(entry.getValue().toString());
			List<SearchRule> ruleList = Lists.newArrayList();
			ruleList.add(rule);
			SearchRule[] rules = ruleList.toArray(new SearchRule[] {});
			relatedFilter.setRules(rules);

			// The related lookup is skipped when the local PO has no field named shows[3], because
			// the added rule would target that field.
			if (!BeanUtil.isContainsFieldByBean(createPoBean(), shows[3])) {
				continue;
			}

			// Example: searching deptName "cn" "Sal" queries dept rows whose deptName matches.
			// Their ids 3 and 7 become a deptId rule with data "3,7".
			List relatedBeanList = (List) ReflectionUtils.invoke(service,
					"doSearch", relatedFilter, new Page(), "");
			// With no related match, no rule is added. The original rule on the display field
			// stays in the filter either way.
			if (relatedBeanList == null || relatedBeanList.isEmpty()) {
				continue;
			}
			String param = "";
			for (int i = 0; i < relatedBeanList.size(); i++) {
				Object bean = relatedBeanList.get(i);
				String getMethodName = StringUtil.getBeanMethodName("get",
						shows[2]);
				Object value = ReflectionUtils.invoke(bean, getMethodName);
				// A null related key is appended as the text "null".
				param += value + ",";
			}
			if (StringUtils.isNotBlank(param)) {
				param = param.substring(0, param.length() - 1);
			}

			List<SearchRule> list = Lists.newArrayList(searchRules);
			SearchRule search = new SearchRule();
			// The operator for the local field comes from searchTypemap and defaults to "eq". The
			// operator used on the related side does not carry over.
			String op = searchTypemap.get(shows[3]) == null ? "eq":searchTypemap.get(shows[3]);

			search.setOp(op);
			search.setField(shows[3]);
			search.setData(param);
			list.add(search);
			searchRules = list.toArray(new SearchRule[] {});
			// Each pass adds the related rule to the request's rules.
			filter.setRules(searchRules);
		}
	}

	/**
	 * 查询联动
	 * 
	 * @param result
	 * @param filter
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "static-access" })
	@Override
	protected List afterDoSearch(List result, SearchFilter filter) {
		if (result != null && !result.isEmpty()) {
			List resultDataList = Lists.newArrayList();
			for (int i = 0; i < result.size(); i++) {
				API api = createResultBean();
				
				Object object = result.get(i);
				// The row is copied into a fresh result bean. A HashMap row instead replaces that
				// bean with one built from its entries.
				BeanUtils.beanCopy(object, api);
				if (object.getClass().equals(HashMap.class)) {
					Map resultMap = (Map) result.get(i);
					api = (API) BeanUtil
							.beanByMap(resultMap, createResultBean().getClass());
				}
				resultDataList.add(api);
			}
			// Aggregation runs one count query per configured target field for each row, so it
			// costs rows × fields queries.
			if (!aggregateMap.isEmpty()) {

				for (int i = 0; i < resultDataList.size(); i++) {
					API api = (API) resultDataList.get(i);
					// This local name shadows the aggregateMap field. It holds this row's
					// target-field → count values.
					Map<String, Object> aggregateMap = aggregateFunction(api);
					for (Map.Entry<String, Object> entry : aggregateMap
							.entrySet()) {
						String setMethodName = StringUtil.getBeanMethodName("set",
								entry.getKey());
						Object value = ReflectionUtils.getFirstParamValue(api,
								setMethodName, entry.getValue());
						ReflectionUtils.invoke(api, setMethodName, value);
					}

				}

			}

			// The returned list is not used. The call works because it sets display values on
			// these same bean objects.
			afterDoRelateSearch(resultDataList);

			// 如果在业务配置中做了显示字段设置则需要做如下处理
			List showList = Lists.newArrayList();
			// listShowFieldMap maps a result field holding JSON text to pairs of (output key →
			// fallback JSON key). When it is set, rows are returned as maps, not beans.
			if (listShowFieldMap != null && !listShowFieldMap.isEmpty()
					&& resultDataList != null) {
				for (int i = 0; i < resultDataList.size(); i++) {
					API api = (API) resultDataList.get(i);
					Map resultBeanMap = BeanUtil.java2Map(api);
					for (Map.Entry<String, Map<String, String>> entry : listShowFieldMap
							.entrySet()) {
						if (resultBeanMap.get(entry.getKey()) == null) {
							// A null JSON field ends the handling of all remaining configured
							// fields for this row, not just this one.
							break;
						}
						if (!BeanUtil.isContainsFieldByBean(
								createResultBean(), entry.getKey())) {
							continue;
						}
						Map jsonMap = JSONObject.parseObject(resultBeanMap.get(
								entry.getKey()).toString());

						for (Map.Entry<String, String> fieldEntry : entry
								.getValue().entrySet()) {
							if (BeanUtil.isContainsFieldByBean(
									createResultBean(), fieldEntry.getKey())) {
								continue;
							}
							// Example: {"color":"colour"} with JSON {"colour":"red"}: "color" is
							// not in the JSON, so the fallback key is used and the map gets
							// color=red.
							Object key = jsonMap.containsKey(fieldEntry.getKey()) ? fieldEntry
									.getKey() : fieldEntry.getValue();
							resultBeanMap.put(fieldEntry.getKey(),
									jsonMap.get(key));

						}
					}
					showList.add(resultBeanMap);
				}
				return showList;
			}
			return resultDataList;
		}
		// A null or empty result is returned as it is.
		return result;
	}

	/**
	 * 查询联动
	 * 
	 * @param result
	 * @return
	 */
	protected List afterDoRelateSearch(List result) {
		Map serviceMap = getRelatedService();
		if (relatedMapMap == null || relatedMapMap.isEmpty()
				|| serviceMap == null || serviceMap.isEmpty()) {
			return result;
		}

		// Collected per related service as: display_field_relatedField_relatedValue mapped to the
		// display text.
		Map<String, String> relatedCodes = Maps.newLinkedHashMap();
		for (Map.Entry<String, Map<String, Map>> entry : relatedMapMap
				.entrySet()) {
			Map<String, Object> relatedMap = (Map) entry
					.getValue();
			Object service = serviceMap.get(entry.getKey());

			Map<String, String> relatedDatas = Maps.newLinkedHashMap();
			for (Map.Entry<String, Object> fieldEntry : relatedMap.entrySet()) {
				Map fieldEntryValue = (Map) fieldEntry.getValue();
				// A Set, so one related query covers all distinct local values (null included)
				// instead of one query per row.
				Set relatedSet = Sets.newHashSet();
				String apiFieldGetMethodName = StringUtil.getBeanMethodName(
						"get", fieldEntryValue.get("field").toString());
				for (int j = 0; j < result.size(); j++) {
					API api = (API) result.get(j);
					Object apiFieldValue = ReflectionUtils.invoke(api,
							apiFieldGetMethodName);
					relatedSet.add(apiFieldValue);
				}
				List paramList = Lists.newArrayList();
				Map paramMap = Maps.newHashMap();
				paramMap.put("field", fieldEntryValue.get("relatedField"));
				// The set's text, stripped by removeFirstEndString, is the data for the
				// relatedField rule. A second rule, isAll=1, is added alongside it.
				paramMap.put("data", StringUtil.removeFirstEndString(relatedSet
						.toString()));
				paramList.add(paramMap);
				paramMap = Maps.newHashMap();
				paramMap.put("field", "isAll");
				paramMap.put("data", "1");

				paramList.add(paramMap);
				SearchFilter filter = ParamUtils.getDoSearchMethodParam(paramList,"AND");
				List relatedBeanList = (List) ReflectionUtils.invoke(service,
						"doSearch", filter, new Page(), "");
				for (int i = 0; i < relatedBeanList.size(); i++) {
					Object bean = relatedBeanList.get(i);
					Object relateFiledValue;
					// Non-map beans are turned into maps so that the reflective "get" calls below
					// are Map.get lookups by key.
					if (!bean.getClass().equals(HashMap.class)) {
						bean = BeanUtil.java2Map(bean);
					}
					relateFiledValue = ReflectionUtils.invoke(bean, "get",
							fieldEntryValue.get("relatedField")) == null ? ""
							: ReflectionUtils.invoke(bean, "get",
									fieldEntryValue.get("relatedField"));

					Object relateShowFiledValue = ReflectionUtils.invoke(bean, "get",
							 fieldEntry.getKey()) == null ? ""
							: ReflectionUtils.invoke(bean, "get",
									fieldEntry.getKey());
					if (fieldEntryValue.get("relatedField") != null
							&& fieldEntryValue.get("field") != null) {
						// Example: display "deptName", field "deptId", relatedField "id" and a
						// related row with id 3 named Sales give "deptName_deptId_id_3" mapped to
						// "Sales".
						relatedDatas.put(fieldEntry.getKey() + "_"
								+ fieldEntryValue.get("field") + "_"
								+ fieldEntryValue.get("relatedField") + "_"
								+ relateFiledValue, relateShowFiledValue.toString());
					}

				}

			}
			List resultList = Lists.newArrayList();
			for (int i = 0; i < result.size(); i++) {
				API api = (API) result.get(i);// 对象取某个字段值

				for (Map.Entry<String, String> relateBean : relatedDatas
						.entrySet()) {
					String[] relateds = relateBean.getKey().split("_");
					String getFieldMethodName = StringUtil.getBeanMethodName("get",
							 relateds[1]);
					Object apiFieldValue = ReflectionUtils.invoke(api,
							getFieldMethodName) == null ? "" : ReflectionUtils
							.invoke(api, getFieldMethodName);
					// The fourth key part is compared with the row's local value as text. A null
					// local value is compared as "".
					if (relateds.length>=4&&relateds[3].equals(apiFieldValue.toString())) {
						String showSetFieldMethodName = StringUtil.getBeanMethodName("set",
								relateds[0]);
						// On a match, the display field setter receives the related text in the
						// form getFirstParamValue prepares for it.
						Object showValue = ReflectionUtils.getFirstParamValue(api, showSetFieldMethodName, relateBean
								.getValue());
						ReflectionUtils.invoke(api, showSetFieldMethodName,
								showValue);
					}
				}
				resultList.add(api);
			}
			// The list holds the same bean objects that came in, now with display fields filled.
			result = resultList;

		}
		return result;
	}

	/**
	 * 插入或更新之后的联动
	 * 
	 * @param projectBizParamBean
	 */
	@Override
	protected void afterDoInsertUpdate(PAR projectBizParamBean) {
		String pkField = (String) ReflectionUtils.invoke(projectBizParamBean,
				"getPkField");
		String parentIdField = (String) ReflectionUtils.invoke(projectBizParamBean,
				"getParentField");
		String crumbField = (String) ReflectionUtils.invoke(projectBizParamBean,
				"getCrumbField");
		String levelField = (String) ReflectionUtils.invoke(projectBizParamBean,
				"getLevelField");

		Map<String, Object> map = Maps.newHashMap();
		// Runs related linkage with an empty map, so every configured display field is included.
		afterDoRelateInsertUpdate(map,projectBizParamBean);
		// Breadcrumb and level maintenance needs both a parent field and a crumb field. Without
		// either, only the linkage runs.
		if (StringUtils.isBlank(parentIdField)
				|| StringUtils.isBlank(crumbField)) {
			return;
		}
		String setCrumbMethodName = StringUtil.getBeanMethodName("set",
				crumbField);
		String setLevelMethodName = StringUtil.getBeanMethodName("set",
				levelField);
		String getCrumbMethodName = StringUtil.getBeanMethodName("get",
				crumbField);
		String getLevelMethodName = StringUtil.getBeanMethodName("get",
				levelField);

		String getPkMethodName = StringUtil.getBeanMethodName("get", pkField);
		Object pkValue = ReflectionUtils.invoke(projectBizParamBean, getPkMethodName);
		Object pidValue = ReflectionUtils.invoke(projectBizParamBean,
				StringUtil.getBeanMethodName("get", parentIdField));
		// A parent value of null or "0" marks a root row.
		if (pidValue != null && !pidValue.toString().equals("0")) {
			// The parent is loaded through this service's own mapper, so parent and child share
			// one table.
			PO poBean = (PO) ReflectionUtils.invoke(getMapper(), "selectByPrimaryKey",
					pidValue);
			String crumb = (String) ReflectionUtils.invoke(poBean, getCrumbMethodName);
			// Example: parent crumb "1-5" at level 2 and new key 9 give crumb "1-5-9" and level 3.
			crumb = crumb + "-" + pkValue;
			Object crumbValue = ReflectionUtils.getFirstParamValue(
					projectBizParamBean, setCrumbMethodName, crumb);
			ReflectionUtils.invoke(projectBizParamBean, setCrumbMethodName,
					crumbValue);
			if (StringUtils.isNotBlank(levelField)) {
				Integer level = Integer.valueOf(ReflectionUtils.invoke(poBean,
						getLevelMethodName).toString()) + 1;
				Object levelValue = ReflectionUtils.getFirstParamValue(
						projectBizParamBean, setLevelMethodName,
						level);
				ReflectionUtils.invoke(projectBizParamBean, setLevelMethodName,
						levelValue);
			}
		} else {
			pidValue = 0;
			// A root row's crumb is its own key, and its level is 1.
			Object crumbValue = ReflectionUtils.getFirstParamValue(projectBizParamBean,
					setCrumbMethodName, pkValue);

			ReflectionUtils.invoke(projectBizParamBean, setCrumbMethodName,
					crumbValue);
			if (StringUtils.isNotBlank(levelField)) {
				Object levelValue = ReflectionUtils.getFirstParamValue(projectBizParamBean,
						setLevelMethodName, 1);
				ReflectionUtils.invoke(projectBizParamBean, setLevelMethodName,
						levelValue);
			}

		}
		PO dbBean = createPoBean();
		// The key must already be set on the request, since the update targets it. The selective
		// update writes only the copied non-null fields.
		BeanUtils.beanCopy(projectBizParamBean, dbBean);
		ReflectionUtils.invoke(getMapper(),
				"updateByPrimaryKeySelective", dbBean);
	}

	/**
	 * 禁用前联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void beforeDoForbid(PAR projectBizParamBean) {

	}

	/**
	 * 禁用后联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void afterDoForbid(PAR projectBizParamBean) {
	}

	/**
	 * 审核通过前联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void beforeDoCheckPass(PAR projectBizParamBean) {
	}

	/**
	 * 审核通过后联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void afterDoCheckPass(PAR projectBizParamBean) {
	}

	/**
	 * 恢复前联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void beforeDoResume(PAR projectBizParamBean) {

	}

	/**
	 * 恢复后联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void afterDoResume(PAR projectBizParamBean) {
	}

	/**
	 * 回收站前联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void beforeDoRecycle(PAR projectBizParamBean) {
	}

	/**
	 * 回收站后联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void afterDoRecycle(PAR projectBizParamBean) {
	}

	/**
	 * 删除前联动
	 * 
	 * @param projectBizParamBean
	 */
	@Override
	protected void beforeDoDelete(PAR projectBizParamBean) {
	}

	/**
	 * 删除后联动
	 * 
	 * @param projectBizParamBean
	 */
	@Override
	protected void afterDoDelete(PAR projectBizParamBean) {
	}

	/**
	 * 作废前联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void beforeDoCancel(PAR projectBizParamBean) {
	}

	/**
	 * 作废后联动
	 * 
	 * @param projectBizParamBean
	 */
	protected void afterDoCancel(PAR projectBizParamBean) {
	}

	/**
	 * 排序前联动
	 * 
	 * @param projectBizParamBean
	 * @return
	 */
	protected Map<String, Object> beforeDoSort(PAR projectBizParamBean) {
		String sortField = (String) ReflectionUtils.invoke(projectBizParamBean,
				"getSortField");
		String pkField = (String) ReflectionUtils.invoke(projectBizParamBean,
				"getPkField");
		String parentIdField = (String) ReflectionUtils.invoke(projectBizParamBean,
				"getParentField");
		// Both checks throw RuntimeException before any database work is done.
		if (StringUtils.isBlank(sortField)) {
			throw new RuntimeException("无排序字段");
		}
		String sortName = sortField.contains("_") ? StringUtil
				.getPoBeanByTableName(sortField) : sortField;
		// The \w+ check limits the name to letters, digits and underscores before it becomes the
		// order-by clause. The property must also exist on the PO.
		if (!sortField.matches("\\w+")
				|| !BeanUtil.isContainsFieldByBean(createPoBean(), sortName)) {
			throw new RuntimeException("排序字段无效");
		}
		Map<String, Object> resultMap = new HashMap<String, Object>();
		Object pkValue = ReflectionUtils.invoke(projectBizParamBean,
				StringUtil.getBeanMethodName("get", pkField));

		String params = ReflectionUtils.invoke(projectBizParamBean,
				StringUtil.getBeanMethodName("get", "sortParam")) == null ? ""
				: (String) ReflectionUtils.invoke(projectBizParamBean,
						StringUtil.getBeanMethodName("get", "sortParam"));
		String sortType = ReflectionUtils.invoke(projectBizParamBean,
				StringUtil.getBeanMethodName("get", "sortType")) == null ? ""
				: (String) ReflectionUtils.invoke(projectBizParamBean,
						StringUtil.getBeanMethodName("get", "sortType"));

		EX example = createExample();
		ReflectionUtils.invoke(example, "setOrderByClause", sortField);
		Object criteria = ReflectionUtils.invoke(example, "createCriteria");
		// The row being moved must exist. Its stored values, not the request's, choose the sibling
		// group.
		Object bean = ReflectionUtils.invoke(getMapper(), "selectByPrimaryKey",
				pkValue);
		if (bean == null) {
			throw new RuntimeException("该条数据不存在");
		}
		resultMap.put("bean", bean);
		// Stored as text and parsed to an int in doSort.
		resultMap.put("type", sortType);
		resultMap.put("pkValue", pkValue);
		resultMap.put("pkName", pkField);

		// Limits the siblings to rows with the same parent value as the stored row.
		if (StringUtils.isNotBlank(parentIdField)) {
			String pidSqlName = StringUtil.getExampleSqlMethod(parentIdField);
			Object pidDbValue = ReflectionUtils.invoke(bean, StringUtil
					.getBeanMethodName("get", parentIdField));
			Object pidValue = ReflectionUtils.getFirstParamValue(criteria, pidSqlName,
					pidDbValue);
			ReflectionUtils.invoke(criteria, pidSqlName, pidValue);
		}

		// sortParam is a JSON object whose keys become criteria methods through
		// getExampleSqlMethod. When parsing yields null, no extra criteria are added.
		Map<String, Object> paramMap = JSONObject
				.parseObject(params);
		if (paramMap != null) {
			for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
				String methodName = StringUtil
						.getExampleSqlMethod(entry.getKey());
				Object paramValue = ReflectionUtils.getFirstParamValue(criteria,
						methodName, entry.getValue());
				ReflectionUtils.invoke(criteria, methodName, paramValue);
			}
		}
		resultMap.put("example", example);
		return resultMap;
	}

	/**
	 * 排序后联动
	 * 
	 * @param resultMap
	 */
	@SuppressWarnings("unused")
	protected void afterDoSort(Map<String, Object> resultMap) {

	}

	/**
	 * 验证是否为联合唯一字段
	 * 
	 * @param bean
	 * @param mapperMethodName
	 * @param serviceClass
	 */
	@Override
	protected void isJointOnly(Object bean, String mapperMethodName,
			Class<?> serviceClass) {
		String beanName = bean.getClass()
				.getSimpleName();
		// Unique field names are configured under "isUnionUnique." plus the service's bean name.
		// The check returns early when that list is missing or empty.
		Map<String, List> onlyMap = (Map) MappingLoaderUtils.MAPPING.get("isUnionUnique."
				+ BeanUtil.getBeanNameByService(serviceClass, ""));
		Map serviceMap = getRelatedService();
		if (onlyMap == null || onlyMap.get("isUnionUnique") == null
				|| onlyMap.get("isUnionUnique").isEmpty()) {
			return;
		}
		Map<String, String> onlyTableFieldMap = (Map) MappingLoaderUtils.MAPPING.get("field."
				+ BeanUtil.getBeanNameByService(serviceClass, ""));
		List<String> onlyFieldList = onlyMap.get("isUnionUnique");

		Object mapper = getMapper();
		Object example = createExample();
		Object poBean = createPoBean();
		// When the bean's simple class name is a related-service key, that service's mapper,
		// example and PO are used, so the check runs against its table.
		if (serviceMap.containsKey(beanName)) {
			mapper = ReflectionUtils.invoke(
					serviceMap.get(beanName), "getMapper");
			example = ReflectionUtils.invoke(
					serviceMap.get(beanName), "createExample");
			poBean = ReflectionUtils.invoke(
					serviceMap.get(beanName), "createPoBean");
		}

		Object criteria = ReflectionUtils.invoke(example, "createCriteria");

		// Each configured field adds a criterion built from the bean's current value. Together
		// they match rows that share every field.
		for (String onlyField : onlyFieldList) {
			String onlyFieldName = StringUtil.getExampleSqlMethod(onlyField);
			Object onlyFieldDbValue = ReflectionUtils.invoke(bean, StringUtil
					.getBeanMethodName("get", onlyField));
			Object onlyFieldValue = ReflectionUtils.getFirstParamValue(criteria,
					onlyFieldName, onlyFieldDbValue);
			ReflectionUtils.invoke(criteria, onlyFieldName, onlyFieldValue);
		}
		List list = (List) ReflectionUtils.invoke(mapper, "selectByExample", example);
		// An insert fails if any row already shares the values.
		if ("insertSelective".equals(mapperMethodName)) {
			if (list.size() > 0) {
				throw new RuntimeException("编码重复!");
			}
		} else if ("updateByPrimaryKeySelective".equals(mapperMethodName)) {
			// An update fails when two or more rows match, or when one row matches but has a
			// different key. Example: updating key 4 when the only match has key 4 passes, and key
			// 6 throws. A null key on either side is compared as 0.
			Object dbBean = (list == null || list.isEmpty()) ? poBean : list
					.get(0);
			// The key name comes from the "field." mapping for this service, which must exist for
			// updates. Method names other than the two handled here skip the check.
			String pkName = onlyTableFieldMap.get("pk");

			Object pkDbValue = ReflectionUtils.invoke(dbBean, StringUtil
					.getBeanMethodName("get", pkName)) == null ? 0
					: ReflectionUtils.invoke(dbBean, StringUtil
							.getBeanMethodName("get", pkName));
			Object pkParamValue = ReflectionUtils.invoke(bean, StringUtil
					.getBeanMethodName("get", pkName)) == null ? 0
					: ReflectionUtils.invoke(bean, StringUtil
							.getBeanMethodName("get", pkName));
			if (list.size() > 1
					|| (list.size() == 1 && (!pkDbValue.equals(pkParamValue)))) {
				throw new RuntimeException("编码重复!");
			}
		}
	}

	/**
	 * 聚合函数处理
	 * 
	 * @param resultBean
	 * @return
	 */
	private Map aggregateFunction(Object resultBean) {
		Map serviceMap = getRelatedService();
		Map valueMap = Maps.newHashMap();
		for (Map.Entry<String, Map<String, Map<String, Object>>> aggregateEntry : aggregateMap
				.entrySet()) {
			Map<String, Map<String, Object>> aggregateEntryMap = aggregateEntry
					.getValue();
			// Only the "count" function is computed. Other function names produce no values.
			if ("count".equals(aggregateEntry.getKey())) {
				for (Map.Entry<String, Map<String, Object>> entry : aggregateEntryMap
						.entrySet()) {
					Map showMap = entry.getValue();
					String relateBeanName = showMap.get("relatetable") == null ? ""
							: showMap.get("relatetable").toString();
					// "relatetable" picks the related service whose mapper and example are used.
					Object mapper = ReflectionUtils.invoke(serviceMap.get(relateBeanName), "getMapper");
					Object example = ReflectionUtils.invoke(serviceMap.get(relateBeanName),"createExample");
					Object criteria = ReflectionUtils.invoke(example, "createCriteria");
					
					List<String> fieldList = (List<String>) showMap
							.get("relateField");
					// Each relateField entry is "localField,relatedField". Example:
					// "id,customerId" adds a criterion on the related customerId using this row's
					// id.
					for (String fieldName : fieldList) {
						String[] fields = fieldName.split(",");
						String getValueMethodName = StringUtil.getBeanMethodName("get",
								fields[0]);
						Object value = ReflectionUtils.invoke(
								resultBean, getValueMethodName);
						String methodName = StringUtil
								.getExampleSqlMethod(fields[1]);
						Object paramValue = ReflectionUtils.getFirstParamValue(criteria,
								methodName, value);
						ReflectionUtils.invoke(criteria, methodName,
								paramValue);
					}
					Object aggregateValue = ReflectionUtils.invoke(mapper,
							"countByExample", example);
					// The count is stored under the target field name, and afterDoSearch sets it
					// through that field's setter.
					valueMap.put(entry.getKey(), aggregateValue);
				}

			}

		}
		return valueMap;
	}
	
	protected String getMappingRelatedName() {
		// The name is "related." followed by the bean name derived from the concrete service
		// class.
		return "related."+BeanUtil.getBeanNameByService(getClass(), "");
	}
	
	private Object getMappingAggregateFunction() {
		return "aggregate."+BeanUtil.getBeanNameByService(getClass(), "");
	}
	
	private Object getCommonRelatedFunction() {
		return "commonconfig";
	}
	
	protected String getModuleName(){
		 String packageName=getClass().getPackage().getName();
		 // Third package segment of the concrete class, e.g. "biz" for com.quatelor.biz.x. A package
		 // with fewer than three segments throws.
		return packageName.split("\\.")[2];
	}
	
	private Object getUnitService() {
		// The bean name is built from the PO class's simple name followed by "Service". A new PO
		// is created on each call only to read its class.
		PO poBean = createPoBean();
		return ContextLoader.getCurrentWebApplicationContext().getBean(StringUtil.getFirstLowerString(poBean.getClass().getSimpleName())+"Service");
	}
}
