/*
 * Adds attribute handling on top of BaseService. A main row gets extra values kept in three
 * related tables, named under the "eav" mapping: "key" holds attribute definitions and their field
 * type, "value" holds the options a key may take, and "attributes" links a main row to a key and
 * to either free text or an option. doFind and afterDoSearch read each row's attribute rows and
 * pass the row, with a key-id-to-value map, to DynamicBeanUtil.getTarget. doInsert and doUpdate
 * route through insertUpdateAfter, which writes the main row and then its attribute rows.
 * doFromElement turns the key definitions into form field descriptors. The services for the three
 * tables come from getRelatedService, keyed by camel-cased table name, and are always called by
 * reflection, so their method and property names must match the mapping.
 */
package com.quatelor.biz.common.service;

import com.alibaba.fastjson.JSONObject;
import com.es.utils.DynamicBeanUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.quatelor.pojo.StringUtil;
import com.quatelor.pojo.api.Page;
import com.quatelor.pojo.api.ParamUtils;
import com.quatelor.pojo.api.ResultBean;
import com.quatelor.pojo.api.SearchFilter;
import com.quatelor.pojo.api.SearchRule;
import com.quatelor.pojo.common.BeanUtil;
import com.quatelor.pojo.common.BeanUtils;
import com.quatelor.pojo.common.ManagerFilterUtils;
import com.quatelor.pojo.common.MappingLoaderUtils;
import com.quatelor.pojo.common.ReflectionUtils;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Type parameters pass straight to BaseService; this class only layers attribute reads and writes
 * over its find, insert, update and search.
 */
public abstract class EavBaseService<API, PAR, PO, PK, EX> extends BaseService<API, PAR, PO, PK, EX> {

    /**
     * Loaded when the instance is built, so an override of getMappingEvaName runs before a
     * subclass's own fields are set. Its "eav" entry must hold the maps "key", "value" and
     * "attributes", each with a "tableName" and the field names used below.
     */
    private final Map<String, Map<String, Map>> eavMapMap = (Map) MappingLoaderUtils.MAPPING.get(getMappingEvaName());
    private final Map<String, String> fieldMap = (Map) MappingLoaderUtils.MAPPING.get(getMappingFieldName());
    /**
     * Read from the mapping under getMappingRelatedName and left to subclasses.
     */
    protected final Map<String, Map<String, Map>> relatedMapMap = (Map) MappingLoaderUtils.MAPPING.get(getMappingRelatedName());

    /**
     * Returns null for an empty parameter or a missing row. Otherwise it seeds every key
     * definition with "", reads the row's attribute rows and overwrites each seeded key with its
     * text or option id. The plain base bean, without key properties, comes back when there are no
     * key definitions or no attribute rows.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final API doFind(PAR projectBizParamBean) {
        Map resultMap = Maps.newHashMap();
        API bean = null;
        try {
            Map map=new HashMap();
            try {
                // A PAR that is not a Map fails the cast and is converted with
                // BeanUtil.java2Map instead.
                map = (Map) projectBizParamBean;
            }catch (Exception e){
                map=BeanUtil.java2Map(projectBizParamBean);
            }
            // An empty parameter map returns null before any query, so a find with no criteria
            // never reaches the base service.
            if (map.isEmpty()) {
                return null;
            }
            // The main row comes from the base lookup; the attribute work below only adds to it.
            bean = super.doFind(projectBizParamBean);
            if (bean == null) {
                return null;
            }
            Map<String, Map> evaMap = eavMapMap.get("eav");
            Map<String, String> keyMap = evaMap.get("key");
            Map<String, String> valueMap = evaMap.get("value");
            Map<String, String> attributesMap = evaMap.get("attributes");

            String keyTableName = keyMap.get("tableName");
            String keyTableNameBean = BeanUtil.underlineToCamel(keyTableName);
            String valueTableName = valueMap.get("tableName");
            String valueTableNameBean = BeanUtil.underlineToCamel(valueTableName);
            String attributesTableName = attributesMap.get("tableName");
            String attributesTableNameBean = BeanUtil.underlineToCamel(attributesTableName);


            // Each related service is looked up by its table name after BeanUtil.underlineToCamel,
            // so the mapping's tableName must yield the same name getRelatedService uses as a key.
            Map serviceMap = getRelatedService();
            Object attributesService = serviceMap.get(attributesTableNameBean);
            String relateField = attributesMap.get("field");
            String getRelatedMethod = StringUtil.getBeanMethodName("get", relateField);
            // The getter named by attributes.field reads the link value from the main row, and
            // that same value is what attribute rows store in their own field of that name.
            Object relatedValue = ReflectionUtils.invoke(bean, getRelatedMethod);

            SearchFilter keyRelatedFilter = new SearchFilter();
            List<SearchRule> keySearchRuleList = Lists.newArrayList();
            SearchRule keySearchRule = new SearchRule();
            keySearchRule.setField("isAll");
            keySearchRule.setOp("eq");
            keySearchRule.setData("1");
            keySearchRuleList.add(keySearchRule);
            SearchRule[] keySearchRules = keySearchRuleList.toArray(new SearchRule[0]);
            keyRelatedFilter.setRules(keySearchRules);
            // Every key definition flagged isAll = "1" is fetched with a fresh Page and an empty
            // third argument.
            List keyList = (List) ReflectionUtils.invoke(serviceMap.get(keyTableNameBean), "doSearch", keyRelatedFilter, new Page(), "");
            // With no key definitions the unwrapped base bean is returned, so callers get no key
            // properties at all.
            if (keyList == null || keyList.size() <= 0) {
                return bean;
            }
            for (int i = 0; i < keyList.size(); i++) {
                Object key = keyList.get(i);
                // The key id is read from key rows with the getter named by
                // attributes.attrKeyField, so the key table must expose a property of that name
                // too.
                String attrKeyField = StringUtil.getBeanMethodName("get", attributesMap.get("attrKeyField"));
                Object attrKeyId = ReflectionUtils.invoke(key, attrKeyField);
                // Seeding each key with "" lets the result carry every key, including ones this
                // row has no attribute row for.
                resultMap.put(attrKeyId.toString(), "");
            }
            // A row with no related value has no attribute rows: its keys stay empty.
            if (relatedValue == null) {
                return (API) DynamicBeanUtil.getTarget(bean, resultMap);
            }


            // All three rules are ANDed: the row's link value, the siteCode from the request map,
            // and isAll = "1". A siteCode that is not a String fails the cast and surfaces as the
            // RuntimeException below.
            SearchFilter relatedFilter = new SearchFilter();
            relatedFilter.setGroupOp("AND");
            SearchRule rule = new SearchRule();
            rule.setField(relateField);
            rule.setOp("eq");
            rule.setData(relatedValue.toString());
            List<SearchRule> ruleList = Lists.newArrayList();
            ruleList.add(rule);
            rule = new SearchRule();
            rule.setField("siteCode");
            rule.setOp("eq");
            rule.setData((String) map.get("siteCode"));
            ruleList.add(rule);
            rule = new SearchRule();
            rule.setField("isAll");
            rule.setOp("eq");
            rule.setData("1");
            ruleList.add(rule);
            SearchRule[] rules = ruleList.toArray(new SearchRule[0]);
            relatedFilter.setRules(rules);
            List attrList = (List) ReflectionUtils.invoke(attributesService, "doSearch", relatedFilter, new Page(), "");
            // With no attribute rows the unwrapped bean is returned, unlike the null-link case
            // above, which returns the seeded keys.
            if (attrList == null || attrList.size() <= 0) {
                return bean;
            }
            for (int i = 0; i < attrList.size(); i++) {
                Object keyService = serviceMap.get(keyTableNameBean);
                Object valueService = serviceMap.get(valueTableNameBean);
                Object attributes = attrList.get(i);

                String attrKeyField = StringUtil.getBeanMethodName("get", attributesMap.get("attrKeyField"));
                Object attrKeyId = ReflectionUtils.invoke(attributes, attrKeyField);
                String attrValueField = StringUtil.getBeanMethodName("get", attributesMap.get("attrValueField"));
                Object attrValueId = ReflectionUtils.invoke(attributes, attrValueField);
                SearchFilter keyFilter = new SearchFilter();
                keyFilter.setGroupOp("AND");
                SearchRule keyRule = new SearchRule();
                keyRule.setField(keyMap.get("attrField"));
                keyRule.setOp("eq");
                keyRule.setData(attrKeyId.toString());
                List<SearchRule> keyRuleList = Lists.newArrayList();
                keyRuleList.add(keyRule);
                SearchRule[] keyRules = keyRuleList.toArray(new SearchRule[0]);
                keyFilter.setRules(keyRules);


                // The key definition is fetched with doFind on a parameter bean whose
                // key.attrField setter gets the attribute row's key id.
                Object obj = ReflectionUtils.invoke(keyService, "createParamBean");
                ReflectionUtils.invoke(obj, StringUtil.getBeanMethodName("set", keyMap.get("attrField")), attrKeyId);
                Object beanKey = ReflectionUtils.invoke(keyService, "doFind", obj);

                // An attribute row whose key no longer resolves is skipped, so that key keeps its
                // "" seed.
                if (beanKey != null) {
                    String getKeyName = StringUtil.getBeanMethodName("get", keyMap.get("fieldType"));
                    Object fieldType = ReflectionUtils.invoke(beanKey, getKeyName);
                    String getKeyId = StringUtil.getBeanMethodName("get", keyMap.get("attrField"));
                    Object keyId = ReflectionUtils.invoke(beanKey, getKeyId);

                    // Text, textarea and image keys keep their content in the attribute row
                    // itself; any other field type points at an option in the value table. A null
                    // field type throws here.
                    if ("text".equals(fieldType.toString()) || "textarea".equals(fieldType.toString()) || "image".equals(fieldType.toString())) {
                        String attrValue = StringUtil.getBeanMethodName("get", attributesMap.get("attrValue"));
                        Object value = ReflectionUtils.invoke(attributes, attrValue);
                        resultMap.put(keyId.toString(), value);
                    } else {
                        // The option is looked up by the attribute row's value id and the key id
                        // together, so an option id shared by two keys still resolves to one key's
                        // row.
                        SearchFilter relatedFilterValue = new SearchFilter();
                        relatedFilterValue.setGroupOp("AND");
                        SearchRule ruleValue = new SearchRule();
                        ruleValue.setField(valueMap.get("attrField"));
                        ruleValue.setOp("eq");
                        ruleValue.setData(attrValueId.toString());
                        SearchRule ruleValue2 = new SearchRule();
                        ruleValue2.setField(keyMap.get("attrField"));
                        ruleValue2.setOp("eq");
                        ruleValue2.setData(keyId.toString());

                        List<SearchRule> ruleListValue = Lists.newArrayList();
                        ruleListValue.add(ruleValue);
                        ruleListValue.add(ruleValue2);
                        SearchRule[] rulesValue = ruleListValue.toArray(new SearchRule[0]);
                        relatedFilterValue.setRules(rulesValue);

                        List valueList = (List) ReflectionUtils.invoke(valueService, "doSearch", relatedFilterValue, new Page(), "");
                        // Each matching option writes the same key, so the last row returned wins.
                        // What is stored is the option's value.attrField, not its display name.
                        for (int j = 0; j < valueList.size(); j++) {
                            Object beanVal = valueList.get(j);
                            String getAttrValue = StringUtil.getBeanMethodName("get", valueMap.get("attrField"));
                            Object attrValue = ReflectionUtils.invoke(beanVal, getAttrValue);
                            resultMap.put(keyId.toString(), attrValue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, checked or not, is rethrown unchecked with the same message, so a
            // half-read attribute set is never returned.
            throw new RuntimeException(e.getMessage(), e);
        }
        // The seeded and filled key map and the base bean go to DynamicBeanUtil.getTarget; its
        // result is cast to API.
        return (API) DynamicBeanUtil.getTarget(bean, resultMap);
    }

    /**
     * Type "0" makes insertUpdateAfter insert, and its return value is the base service's insert
     * result.
     */
    @Override
    public API doInsert(PAR projectBizParamBean) {
        // Only an exact JSONObject is cast straight to Map; any other class, including other Map
        // types, goes through BeanUtil.java2Map.
        if (JSONObject.class.equals(projectBizParamBean.getClass())) {
            return insertUpdateAfter((Map) projectBizParamBean, "0");
        }
        return insertUpdateAfter(BeanUtil.java2Map(projectBizParamBean), "0");
    }

    /**
     * Type "1" makes insertUpdateAfter update; its return value is dropped and a fixed success
     * result is built instead.
     */
    @Override
    public ResultBean doUpdate(PAR projectBizParamBean) {
        if (JSONObject.class.equals(projectBizParamBean.getClass())) {
            insertUpdateAfter((Map) projectBizParamBean, "1");
        } else {
            insertUpdateAfter(BeanUtil.java2Map(projectBizParamBean), "1");
        }
        // insertUpdateAfter throws on a failure, so reaching here means both the row and its
        // attributes were written.
        return ManagerFilterUtils.createResult(1, "更新成功", "");
    }

    /**
     * Writes the main row through the base service, then one or more attributes rows for each
     * non-empty entry that is not a PAR property and names an attribute key. Type "1" updates and
     * any other value inserts. On update, the returned object is a fresh createResultBean, not the
     * stored row.
     */
    public API insertUpdateAfter(Map projectBizParamBean, String type) {
        // Stays the empty createResultBean on update, since only the insert branch replaces it.
        API api = createResultBean();
        Map map = projectBizParamBean;
        try {
            PAR bean = createParamBean();
            // Only entries matching PAR properties reach the main row; the rest of the map is read
            // below as attribute entries.
            bean = (PAR) BeanUtil.beanByMap(map, bean.getClass());
            if ("1".equals(type)) {//更新
                super.doUpdate(bean);
            } else {//新增
                api = super.doInsert(bean);
            }
            Map<String, Map> evaMap = eavMapMap.get("eav");
            Map<String, String> keyMap = evaMap.get("key");
            Map<String, String> valueMap = evaMap.get("value");
            Map<String, String> attributesMap = evaMap.get("attributes");

            List<String> nameList = new ArrayList<>();
            // Introspector lists every readable or writable property, including "class" from
            // Object, so an entry keyed "class" is never treated as an attribute.
            BeanInfo beaninfo = Introspector.getBeanInfo(bean.getClass());
            PropertyDescriptor pds[] = beaninfo.getPropertyDescriptors();

            for (int j = 0; j < pds.length; j++) {
                PropertyDescriptor pd = pds[j];
                String name = pd.getName();
                nameList.add(name);
            }

            String keyTableName = keyMap.get("tableName");
            String keyTableNameBean = BeanUtil.underlineToCamel(keyTableName);
            String valueTableName = valueMap.get("tableName");
            String valueTableNameBean = BeanUtil.underlineToCamel(valueTableName);
            String attributesTableName = attributesMap.get("tableName");
            String attributesTableNameBean = BeanUtil.underlineToCamel(attributesTableName);
            // siteCode comes from the raw input map and must be a String, or the cast fails and
            // the write is rethrown as a RuntimeException.
            String siteCode = (String) projectBizParamBean.get("siteCode");
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                // Values are taken as text, so a number such as an Integer id reads as "5".
                String value = entry.getValue() == null ? null : entry.getValue().toString();

                // Null and empty values are skipped before any delete, so an attribute cleared on
                // update keeps its old rows.
                if (StringUtils.isEmpty(value)) {
                    continue;
                }
                Map serviceMap = getRelatedService();
                Object keyService = serviceMap.get(keyTableNameBean);
                Object valueService = serviceMap.get(valueTableNameBean);
                Object attributesService = serviceMap.get(attributesTableNameBean);
                // Only entries whose key is not a PAR property are tried as attribute keys, so a
                // map key such as "12" must be a key id.
                if (!nameList.contains(key)) {
                    SearchFilter relatedFilter = new SearchFilter();
                    relatedFilter.setGroupOp("AND");
                    SearchRule rule = new SearchRule();
                    rule.setField(keyMap.get("attrField"));
                    rule.setOp("eq");
                    rule.setData(key);
                    List<SearchRule> ruleList = Lists.newArrayList();
                    ruleList.add(rule);
                    SearchRule[] rules = ruleList.toArray(new SearchRule[0]);
                    relatedFilter.setRules(rules);

                    Object obj = ReflectionUtils.invoke(keyService, "createParamBean");

                    ReflectionUtils.invoke(obj, StringUtil.getBeanMethodName("set", keyMap.get("attrField")), key);
                    // The key definition is fetched the same way doFind does it: a parameter bean
                    // with key.attrField set to the map key, passed to doFind.
                    Object beanKey = ReflectionUtils.invoke(keyService, "doFind", obj);
                    // An entry that names no attribute key is passed over.
                    if (beanKey == null) {
                        continue;
                    }

                    String getFieldTypeName = StringUtil.getBeanMethodName("get", keyMap.get("fieldType"));
                    Object fieldType = ReflectionUtils.invoke(beanKey, getFieldTypeName);

                    String aKeyId = StringUtil.getBeanMethodName("get", keyMap.get("attrField"));
                    Object aKeyIdValue = ReflectionUtils.invoke(beanKey, aKeyId);

                    String relateField = attributesMap.get("field");
                    String getRelatedMethod = StringUtil.getBeanMethodName("get", relateField);
                    // The link value is read from the PAR bean given to the base write, not from
                    // the api it returned.
                    Object relatedValue = ReflectionUtils.invoke(bean, getRelatedMethod);

                    //插入子表 两种情况
                    Object attributesBean = ReflectionUtils.invoke(attributesService, "createPoBean");
                    // Free-text keys produce exactly one attribute row holding the raw string
                    // value, its key id, the link value and siteCode.
                    if ("text".equals(fieldType.toString()) || "textarea".equals(fieldType.toString()) || "image".equals(fieldType.toString())) {
                        String attrValue = StringUtil.getBeanMethodName("set", attributesMap.get("attrValue"));
                        ReflectionUtils.invoke(attributesBean, attrValue, value);
                        String attrKeyField = StringUtil.getBeanMethodName("set", attributesMap.get("attrKeyField"));
                        ReflectionUtils.invoke(attributesBean, attrKeyField, aKeyIdValue);
                        String relateFieldName = StringUtil.getBeanMethodName("set", relateField);
                        ReflectionUtils.invoke(attributesBean, relateFieldName, relatedValue);
                        Object attributesMapper = ReflectionUtils.invoke(attributesService, "getMapper");
                        Object attributesExample = ReflectionUtils.invoke(attributesService, "createExample");
                        ReflectionUtils.invoke(attributesBean, "setSiteCode", siteCode);
                        // On update the row's existing attribute rows for this key and site are
                        // deleted first, so one row per key remains. The criteria use
                        // key.attrField as the column name while the setter above uses
                        // attributes.attrKeyField.
                        if ("1".equals(type)) {//更新

                            Object criteria=ReflectionUtils.invoke(attributesExample, "createCriteria");
                            String relateFieldParam=StringUtil.getExampleSqlMethod(relateField);
                            ReflectionUtils.invoke(criteria,relateFieldParam,relatedValue);
                            String relateKeyIdParam=StringUtil.getExampleSqlMethod(keyMap.get("attrField"));
                            ReflectionUtils.invoke(criteria,relateKeyIdParam,aKeyIdValue);
                            String siteCodeParam=StringUtil.getExampleSqlMethod("siteCode");
                            ReflectionUtils.invoke(criteria,siteCodeParam,siteCode);
                            // The delete and the insert below go through the attribute service's
                            // mapper, not its service methods.
                            deleteByField(attributesMapper, attributesExample);
                        }
                        ReflectionUtils.invoke(attributesMapper, "insertSelective", attributesBean);

                    } else {
                        // Option keys take a comma-separated list, one attribute row per piece;
                        // "3,7" gives two rows. Pieces are not trimmed, so "3, 7" looks up " 7".
                        String[] values = value.split(",");

                        // Maps each new attribute bean to its mapper, so all inserts wait until
                        // every piece is processed. Each piece's delete uses the same criteria, so
                        // inserting inside the loop would let the next piece's delete remove the
                        // previous insert.
                        Map<Object, Object> paramMap = new HashMap<>();

                        for (String tmpValue : values) {
                            attributesBean = ReflectionUtils.invoke(attributesService, "createPoBean");
                            SearchFilter relatedFilterValue = new SearchFilter();
                            relatedFilterValue.setGroupOp("AND");
                            SearchRule ruleValue = new SearchRule();
                            ruleValue.setField(valueMap.get("attrField"));
                            ruleValue.setOp("eq");
                            ruleValue.setData(tmpValue);
                            SearchRule ruleValue2 = new SearchRule();
                            ruleValue2.setField(keyMap.get("attrField"));
                            ruleValue2.setOp("eq");
                            ruleValue2.setData(aKeyIdValue.toString());
                            List<SearchRule> ruleListValue = Lists.newArrayList();
                            ruleListValue.add(ruleValue);
                            ruleListValue.add(ruleValue2);
                            SearchRule[] rulesValue = ruleListValue.toArray(new SearchRule[0]);
                            relatedFilterValue.setRules(rulesValue);
                            // The option row is found by its value.attrField equal to the piece
                            // and its key.attrField equal to the key id.
                            Object paramBean = ReflectionUtils.invoke(valueService, "createParamBean");
                            ReflectionUtils.invoke(paramBean, StringUtil.getBeanMethodName("set", valueMap.get("attrField")), tmpValue);
                            ReflectionUtils.invoke(paramBean, StringUtil.getBeanMethodName("set", keyMap.get("attrField")), aKeyIdValue.toString());
                            Object beanVal = ReflectionUtils.invoke(valueService, "doFind", paramBean);
                            String getKeyId = StringUtil.getBeanMethodName("get", keyMap.get("attrField"));
                            // Key id and value id are both copied from the option row found, not
                            // from the input string.
                            Object keyId = ReflectionUtils.invoke(beanVal, getKeyId);
                            String attrKeyId = StringUtil.getBeanMethodName("set", attributesMap.get("attrKeyField"));
                            ReflectionUtils.invoke(attributesBean, attrKeyId, keyId);
                            String getValueId = StringUtil.getBeanMethodName("get", valueMap.get("attrField"));
                            Object valueId = ReflectionUtils.invoke(beanVal, getValueId);
                            String attrValueId = StringUtil.getBeanMethodName("set", attributesMap.get("attrValueField"));
                            ReflectionUtils.invoke(attributesBean, attrValueId, valueId);
                            // value.showName fills attributes.attrValue, so option rows also carry
                            // readable text beside the ids.
                            String attrValueName = StringUtil.getBeanMethodName("get", valueMap.get("showName"));
                            Object attrValue = ReflectionUtils.invoke(beanVal, attrValueName);
                            String name = StringUtil.getBeanMethodName("set", attributesMap.get("attrValue"));
                            ReflectionUtils.invoke(attributesBean, name, attrValue);
                            String relateFieldName = StringUtil.getBeanMethodName("set", relateField);
                            ReflectionUtils.invoke(attributesBean, relateFieldName, relatedValue);
                            ReflectionUtils.invoke(attributesBean, "setSiteCode", siteCode);
                            Object attributesMapper = ReflectionUtils.invoke(attributesService, "getMapper");
                            Object attributesExample = ReflectionUtils.invoke(attributesService, "createExample");
                            if ("1".equals(type)) {//更新

                                Object criteria=ReflectionUtils.invoke(attributesExample, "createCriteria");
                                String relateFieldParam=StringUtil.getExampleSqlMethod(relateField);
                                ReflectionUtils.invoke(criteria,relateFieldParam,relatedValue);
                                String relateKeyIdParam=StringUtil.getExampleSqlMethod(keyMap.get("attrField"));
                                ReflectionUtils.invoke(criteria,relateKeyIdParam,aKeyIdValue);
                                String siteCodeParam=StringUtil.getExampleSqlMethod("siteCode");
                                ReflectionUtils.invoke(criteria,siteCodeParam,siteCode);
                                deleteByField(attributesMapper, attributesExample);
                            }
                            // HashMap order is not insertion order, so the inserts below may not
                            // follow the order of the pieces.
                            paramMap.put(attributesBean, attributesMapper);
                        }
                        Iterator<Map.Entry<Object, Object>> tempIterator = paramMap.entrySet().iterator();
                        while (tempIterator.hasNext()) {
                            Map.Entry<Object, Object> tempEntry = tempIterator.next();
                            ReflectionUtils.invoke(tempEntry.getValue(), "insertSelective", tempEntry.getKey());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures after the main row is written still throw, but nothing here undoes that row
            // or earlier attribute rows.
            throw new RuntimeException(e.getMessage(), e);
        }
        return api;
    }

    //获取当前表单名 加.
    protected String getMappingEvaName() {
        // The key for the attribute mapping is "eav." plus the bean name BeanUtil derives from the
        // service class.
        return "eav." + BeanUtil.getBeanNameByService(getClass(), "");
    }

    /**
     * Removes every row the example's criteria match by calling deleteByExample on the given
     * mapper.
     */
    public final void deleteByField(Object attributesMapper, Object example) {
        ReflectionUtils.invoke(attributesMapper, "deleteByExample", example);

    }


    /**
     * Maps a key's stored type and multiple flag to a form type. Order matters: text and select
     * are checked before the flag, so ("text","1") stays "text", while ("image","1") becomes
     * "select". Any other type is returned unchanged unless the flag is "1".
     */
    private String getFieldType(String type, String isMultiple) {
        if ("text".equals(type)) {
            return "text";
        } else if ("select".equals(type)) {
            return "select";
        } else if ("1".equals(isMultiple)) {
            return "select";
        } else if ("textarea".equals(type)) {
            return "textarea";
        } else if ("image".equals(type)) {
            return "image";
        }
        return type;
    }

    /**
     * Builds one map per active key definition (id, type, title and, by type, rules, an options
     * URL, a multiple flag or an image URL) for a form. The parameter must be a Map, and any
     * failure returns null instead of a list.
     */
    public final List doFromElement(PAR projectBizParamBean) {
        List resultList = Lists.newArrayList();
        try {
            Map param = (Map) projectBizParamBean;
            String siteCode = (String) param.get("siteCode");

            Map serviceMap = getRelatedService();
            Map<String, Map> evaMap = eavMapMap.get("eav");
            Map<String, String> keyMap = evaMap.get("key");
            Map<String, String> valueMap = evaMap.get("value");


            // isRequired, ajaxUrl and isMultiple are fixed property names, so every key bean must
            // expose those getters as well as the mapped ones.
            String keyIdName = StringUtil.getBeanMethodName("get", keyMap.get("attrField"));
            String keyTypeName = StringUtil.getBeanMethodName("get", keyMap.get("fieldType"));
            String keyShowName = StringUtil.getBeanMethodName("get", keyMap.get("showName"));
            String keyIsRequired = StringUtil.getBeanMethodName("get", "isRequired");//决定是否必填
            String keyUrl = StringUtil.getBeanMethodName("get", "ajaxUrl");
            String keyIsMultipleName = StringUtil.getBeanMethodName("get", "isMultiple");

            String tableNameBean = BeanUtil.underlineToCamel(keyMap.get("tableName"));
            String tableNameBeanKeyRel = BeanUtil.underlineToCamel(keyMap.get("tableNameRel"));
            String tableNameBeanValueRel = BeanUtil.underlineToCamel(valueMap.get("tableNameRel"));

            if (tableNameBean.equals("ProductLibAttrKey")) {
                List<String> attrGroupList = new ArrayList<>();
                attrGroupList.add("2");
                attrGroupList.add("3");
                attrGroupList.add("4");

                String attrGroupNum = "";

                for (int i = 0; i < attrGroupList.size(); i++) {
                    attrGroupNum += attrGroupList.get(i) + ",";
                }
                if (StringUtils.isNotBlank(attrGroupNum)) {
                    attrGroupNum = attrGroupNum.substring(0, attrGroupNum.length() - 1);
                }
                List<Map> paramMapList = Lists.newArrayList();
                Map paramMap = Maps.newHashMap();
                paramMap.put("field", "attrGroup");
                paramMap.put("data", attrGroupNum);
                paramMapList.add(paramMap);
            }


            // Every key search carries isTree = 0 and status = "1";
            // ParamUtils.getDoSearchMethodParam turns these field/data maps into the filter.
            List<Map> paramMapList = Lists.newArrayList();
            Map isTreeMap = Maps.newHashMap();
            isTreeMap.put("field", "isTree");
            isTreeMap.put("data", 0);
            paramMapList.add(isTreeMap);

            Map statusMap = Maps.newHashMap();
            statusMap.put("field", "status");
            statusMap.put("data", "1");
            paramMapList.add(statusMap);
            List keyList = null;
            // With a key relation table configured, it is searched first, with siteCode and isAll
            // = "1" added to the same list. Its ids then narrow the key search, which therefore
            // also keeps siteCode and isAll.
            if (StringUtils.isNotEmpty(tableNameBeanKeyRel)) {
                Map paramMap = Maps.newHashMap();
                paramMap.put("field", "siteCode");
                paramMap.put("data", siteCode);
                paramMapList.add(paramMap);

                 paramMap = Maps.newHashMap();
                paramMap.put("field", "isAll");
                paramMap.put("data", "1");
                paramMapList.add(paramMap);

                SearchFilter doSearchMethodParam = ParamUtils.getDoSearchMethodParam(paramMapList, "");
                keyList = doSearchAttrKeyRel(doSearchMethodParam, serviceMap.get(tableNameBeanKeyRel), param);
                // No relation rows means no keys apply to this site, so an empty list is returned
                // rather than null.
                if (keyList == null || keyList.size() <= 0) {
                    return resultList;
                }
                // Ids are joined with commas and the trailing comma cut, so rows with ids 5 and 9
                // give "5,9".
                String attrKeyIds = "";
                for (int i = 0; i < keyList.size(); i++) {
                    Object bean = keyList.get(i);
                    Object keyId = ReflectionUtils.invoke(bean, keyIdName);
                    attrKeyIds += keyId + ",";
                }

                if (StringUtils.isNotBlank(attrKeyIds)) {
                    attrKeyIds = attrKeyIds.substring(0, attrKeyIds.length() - 1);
                }
                 statusMap = Maps.newHashMap();
                // The joined ids become one more rule on key.attrField; how a comma list is
                // matched is left to ParamUtils.
                statusMap.put("field",keyMap.get("attrField"));
                statusMap.put("data", attrKeyIds);
                paramMapList.add(statusMap);


            }
            SearchFilter doSearchMethodParam = ParamUtils.getDoSearchMethodParam(paramMapList, "");
            // Key definitions are searched with "sort" as the third argument, unlike the relation
            // searches, which pass "".
            List list = doSearchAttrKey(doSearchMethodParam, serviceMap.get(tableNameBean), param);

            for (int i = 0; i < list.size(); i++) {
                Map result = Maps.newHashMap();
                Object bean = list.get(i);
                Object keyId = ReflectionUtils.invoke(bean, keyIdName);
                Object keyType = ReflectionUtils.invoke(bean, keyTypeName);
                Object keyName = ReflectionUtils.invoke(bean, keyShowName);
                Object keyisRequired = ReflectionUtils.invoke(bean, keyIsRequired);
                Object keyAjaxUrl = ReflectionUtils.invoke(bean, keyUrl);
                Object keyIsMultiple = ReflectionUtils.invoke(bean, keyIsMultipleName);

                // A null id, type, title or multiple flag throws here and makes the whole method
                // return null.
                result.put("id", keyId.toString());
                //修改类型文本和文本框
                result.put("type", getFieldType(keyType.toString(), keyIsMultiple.toString()));
                result.put("title", keyName.toString());
                if (bean.equals("1")) {
                    continue;
                }
                // Stays "" unless the key is select or multiple and a value relation table is
                // configured, in which case it lists that site's allowed option ids.
                String attrValueCode = "";
                if ("select".equals(keyType.toString()) || "1".equals(keyIsMultiple.toString())) {
                    //value值为多个
                    if (StringUtils.isNotEmpty(tableNameBeanValueRel)) {
                        List<Map> valueMapList = Lists.newArrayList();
                        Map valueParamMap = Maps.newHashMap();
                        valueParamMap.put("field", keyMap.get("attrField"));
                        valueParamMap.put("data", keyId);
                        valueMapList.add(valueParamMap);

                         valueParamMap = Maps.newHashMap();
                        valueParamMap.put("field", "siteCode");
                        valueParamMap.put("data", siteCode);
                        valueMapList.add(valueParamMap);

                         valueParamMap = Maps.newHashMap();
                        valueParamMap.put("field", "isAll");
                        valueParamMap.put("data", "1");
                        valueMapList.add(valueParamMap);


                        SearchFilter doSearchMethodValueParam = ParamUtils.getDoSearchMethodParam(valueMapList, "");
                        List valueList = doSearchAttrValueRel(doSearchMethodValueParam, serviceMap.get(tableNameBeanValueRel), param);
                        if (valueList != null && valueList.size() > 0) {
                            for (int j = 0; j < valueList.size(); j++) {
                                Object valueBean = valueList.get(j);
                                attrValueCode += ReflectionUtils.invoke(valueBean, StringUtil.getBeanMethodName("get", valueMap.get("attrField"))) + ",";
                            }
                            if (StringUtils.isNotBlank(attrValueCode)) {
                                attrValueCode = attrValueCode.substring(0, attrValueCode.length() - 1);
                            }
                        }
                    }
                }

                String prefix = valueMap.get("prefix");
                if ("1".equals(keyisRequired.toString())) {
                    // Only a flag of "1" adds the required rule, written as a JSON string.
                    result.put("rules", "{\"required\":true}");
                }

                // Select is tested before the multiple flag, so a select key with the flag "1"
                // gets neither multiple nor the "[]" field. With prefix "p/", a lowercased table
                // name "x", key.attrField "k", key id 5, value.attrField "v" and codes "3,7", the
                // URL is "/p/x/doSearch?k=5&v=3,7"; a missing prefix reads "null".
                if ("select".equals(keyType.toString())) {
                    result.put("fieldKey", valueMap.get("attrField"));
                    result.put("fieldValue", valueMap.get("showName"));
                    String valueTableName = BeanUtil.underlineToCamel(valueMap.get("tableName")).toLowerCase();
                    String url = "/" + prefix + valueTableName + "/doSearch?" + keyMap.get("attrField") + "=" + keyId + "&" + valueMap.get("attrField") + "=" + attrValueCode;
                    result.put("data", url);
                } else if ("1".equals(keyIsMultiple.toString())) {
                    result.put("fieldKey", valueMap.get("attrField"));
                    result.put("fieldValue", valueMap.get("showName"));
                    String valueTableName = BeanUtil.underlineToCamel(valueMap.get("tableName")).toLowerCase();
                    String url = "/" + prefix + valueTableName + "/doSearch?" + keyMap.get("attrField") + "=" + keyId + "&" + valueMap.get("attrField") + "=" + attrValueCode;
                    result.put("data", url);
                    // Multiple keys post as an array under "<id>[]", for example "5[]".
                    result.put("multiple", true);
                    result.put("field", keyId.toString() + "[]");
                } else if ("image".equals(keyType.toString())) {
                    BeanUtil.underlineToCamel(valueMap.get("tableName")).toLowerCase();
                    // Image fields point at the key's own ajaxUrl; text and textarea keys get no
                    // data entry.
                    String url = "/" + keyAjaxUrl;
                    result.put("data", url);
                }
                resultList.add(result);

            }
        } catch (Exception e) {
            // Errors give null, which callers must tell apart from an empty list.
            return null;
        }
        return resultList;

    }


    /**
     * Empty hook; a subclass can change the filter or read the request map before key definitions
     * are searched.
     */
    protected void beforeDoSearchAttrKey(SearchFilter filter, Map param) {

    }

    /**
     * Runs the before hook, then the key service's doSearch with "sort" as the third argument,
     * then hands the list to the after hook.
     */
    protected List doSearchAttrKey(SearchFilter filter, Object service, Map param) {
        beforeDoSearchAttrKey(filter, param);
        List result = (List) ReflectionUtils.invoke(service, "doSearch", filter, new Page(), "sort");
        return afterDoSearchAttrKey(result, filter);
    }

    /**
     * Default returns the search result untouched; overrides may filter or reorder it.
     */
    protected List afterDoSearchAttrKey(List result, SearchFilter filter) {
        return result;
    }

    /**
     * Empty hook run before an option search through doSearchAttrValue.
     */
    protected void beforeDoSearchAttrValue(SearchFilter filter, Map param) {

    }

    /**
     * Same before, search, after sequence for the option table, with "" as the third argument.
     */
    protected List doSearchAttrValue(SearchFilter filter, Object service, Map param) {
        beforeDoSearchAttrValue(filter, param);
        List result = (List) ReflectionUtils.invoke(service, "doSearch", filter, new Page(), "");
        return afterDoSearchAttrValue(result, filter);
    }

    protected List afterDoSearchAttrValue(List result, SearchFilter filter) {
        return result;
    }


    /**
     * Empty hook run before the key relation search in doFromElement.
     */
    protected void beforeDoSearchAttrKeyRel(SearchFilter filter, Map param) {

    }

    /**
     * Searches the key relation service with "" as the third argument between its two hooks.
     */
    protected List doSearchAttrKeyRel(SearchFilter filter, Object service, Map param) {
        beforeDoSearchAttrKeyRel(filter, param);
        List result = (List) ReflectionUtils.invoke(service, "doSearch", filter, new Page(), "");
        return afterDoSearchAttrKeyRel(result, filter);
    }

    protected List afterDoSearchAttrKeyRel(List result, SearchFilter filter) {
        return result;
    }

    /**
     * Empty hook run before the value relation search in doFromElement.
     */
    protected void beforeDoSearchAttrValueRel(SearchFilter filter, Map param) {

    }

    /**
     * Searches the value relation service with "" as the third argument between its two hooks.
     */
    protected List doSearchAttrValueRel(SearchFilter filter, Object service, Map param) {
        beforeDoSearchAttrValueRel(filter, param);
        List result = (List) ReflectionUtils.invoke(service, "doSearch", filter, new Page(), "");
        return afterDoSearchAttrValueRel(result, filter);
    }

    protected List afterDoSearchAttrValueRel(List result, SearchFilter filter) {
        return result;
    }

    /**
     * Turns each search row into a result bean carrying attribute keys, like doFind but per row.
     * Option keys take the id stored on the attribute row instead of querying the value table.
     * Null or empty input, isEav "0", no "eav" entry or no key definitions return the list
     * unchanged.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected List afterDoSearch(List result, SearchFilter searchFilter) {
        List<API> list = new ArrayList();
        if (result == null || result.size() <= 0) {
            return result;
        }
        API bean = null;
        Map<String, Object> resultKeyMap = Maps.newHashMap();
        try {
            // Filter parameters are flattened to strings; isEav "0" skips all attribute work, and
            // siteCode is read from the same map below.
            Map<String, String> map = ParamUtils.getParamBySearchFilter(searchFilter);
            if ("0".equals(map.get("isEav"))) {
                return result;
            }

            Map<String, Map> evaMap = eavMapMap.get("eav");
            if (evaMap == null) {
                return result;
            }

            Map<String, String> keyMap = evaMap.get("key");
            Map<String, String> valueMap = evaMap.get("value");
            Map<String, String> attributesMap = evaMap.get("attributes");

            String keyTableName = keyMap.get("tableName");
            String keyTableNameBean = BeanUtil.underlineToCamel(keyTableName);
            String valueTableName = valueMap.get("tableName");
            String valueTableNameBean = BeanUtil.underlineToCamel(valueTableName);
            String attributesTableName = attributesMap.get("tableName");
            String attributesTableNameBean = BeanUtil.underlineToCamel(attributesTableName);


            Map serviceMap = getRelatedService();
            Object attributesService = serviceMap.get(attributesTableNameBean);

            SearchFilter keyRelatedFilter = new SearchFilter();
            List<SearchRule> keySearchRuleList = Lists.newArrayList();
            SearchRule keySearchRule = new SearchRule();
            keySearchRule.setField("isAll");
            keySearchRule.setOp("eq");
            keySearchRule.setData("1");
            keySearchRuleList.add(keySearchRule);
            SearchRule[] keySearchRules = keySearchRuleList.toArray(new SearchRule[0]);
            keyRelatedFilter.setRules(keySearchRules);
            List keyList = (List) ReflectionUtils.invoke(serviceMap.get(keyTableNameBean), "doSearch", keyRelatedFilter, new Page(), "");
            // With no key definitions the original rows are returned, not copies.
            if (keyList == null || keyList.size() <= 0) {
                return result;
            }
            for (int i = 0; i < keyList.size(); i++) {
                Object key = keyList.get(i);
                String attrKeyField = StringUtil.getBeanMethodName("get", attributesMap.get("attrKeyField"));
                Object attrKeyId = ReflectionUtils.invoke(key, attrKeyField);
                resultKeyMap.put(attrKeyId.toString(), "");
            }


            for (int k = 0; k < result.size(); k++) {
                // Each row gets a fresh map seeded from the shared key ids, so values never carry
                // over from one row to the next.
                Map resultMap = Maps.newHashMap();
                for (String key : resultKeyMap.keySet()) {
                    resultMap.put(key, "");
                }
                bean = createResultBean();

                Object object = result.get(k);
                // Each row is copied into a new result bean before the link value is read, so the
                // getter must exist on API.
                BeanUtils.beanCopy(object, bean);

                String relateField = attributesMap.get("field");
                String getRelatedMethod = StringUtil.getBeanMethodName("get", relateField);
                Object relatedValue = ReflectionUtils.invoke(bean, getRelatedMethod);
                // A row with no related value has no attribute rows: its keys stay empty.
                if (relatedValue == null) {
                    list.add((API) DynamicBeanUtil.getTarget(bean, resultMap));
                    continue;
                }

                SearchFilter relatedFilter = new SearchFilter();
                relatedFilter.setGroupOp("AND");
                SearchRule rule = new SearchRule();
                rule.setField(relateField);
                rule.setOp("eq");
                rule.setData(relatedValue.toString());
                List<SearchRule> ruleList = Lists.newArrayList();
                ruleList.add(rule);
                rule = new SearchRule();
                rule.setField("siteCode");
                rule.setOp("eq");
                // siteCode here comes from the search filter, not from a parameter bean as in
                // doFind.
                rule.setData(map.get("siteCode"));
                ruleList.add(rule);
                rule = new SearchRule();
                rule.setField("isAll");
                rule.setOp("eq");
                rule.setData("1");
                ruleList.add(rule);
                SearchRule[] rules = ruleList.toArray(new SearchRule[0]);
                relatedFilter.setRules(rules);
                List attrList = (List) ReflectionUtils.invoke(attributesService, "doSearch", relatedFilter, new Page(), "");
                // An empty attribute search still wraps the row with the seeded keys, unlike
                // doFind, which returns the plain bean.
                if (attrList == null || attrList.size() <= 0) {
                    // Rows without attribute rows are still returned, each attribute key empty.
                    list.add((API) DynamicBeanUtil.getTarget(bean, resultMap));
                    continue;
                }
                for (int i = 0; i < attrList.size(); i++) {
                    Object keyService = serviceMap.get(keyTableNameBean);
                    Object attributes = attrList.get(i);

                    String attrKeyField = StringUtil.getBeanMethodName("get", attributesMap.get("attrKeyField"));
                    Object attrKeyId = ReflectionUtils.invoke(attributes, attrKeyField);
                    SearchFilter keyFilter = new SearchFilter();
                    keyFilter.setGroupOp("AND");
                    SearchRule keyRule = new SearchRule();
                    keyRule.setField(keyMap.get("attrField"));
                    keyRule.setOp("eq");
                    keyRule.setData(attrKeyId.toString());
                    List<SearchRule> keyRuleList = Lists.newArrayList();
                    keyRuleList.add(keyRule);
                    SearchRule[] keyRules = keyRuleList.toArray(new SearchRule[0]);
                    keyFilter.setRules(keyRules);

                    Object obj = ReflectionUtils.invoke(keyService, "createParamBean");

                    ReflectionUtils.invoke(obj, StringUtil.getBeanMethodName("set", keyMap.get("attrField")), attrKeyId);
                    // Each attribute row costs one doFind on the key service to learn the key's
                    // field type.
                    Object beanKey = ReflectionUtils.invoke(keyService, "doFind", obj);
                    if (beanKey != null) {
                        String getKeyName = StringUtil.getBeanMethodName("get", keyMap.get("fieldType"));
                        Object fieldType = ReflectionUtils.invoke(beanKey, getKeyName);
                        String getKeyId = StringUtil.getBeanMethodName("get", keyMap.get("attrField"));
                        Object keyId = ReflectionUtils.invoke(beanKey, getKeyId);

                        if ("text".equals(fieldType.toString()) || "textarea".equals(fieldType.toString()) || "image".equals(fieldType.toString())) {
                            String attrValue = StringUtil.getBeanMethodName("get", attributesMap.get("attrValue"));
                            Object value = ReflectionUtils.invoke(attributes, attrValue);
                            resultMap.put(keyId.toString(), value);
                        } else {
                            // For option keys the getter named by value.attrField is read off the
                            // attribute row itself, so that table must expose that property.
                            String getAttrValue = StringUtil.getBeanMethodName("get", valueMap.get("attrField"));
                            Object attrValue = ReflectionUtils.invoke(attributes, getAttrValue);
                            resultMap.put(keyId.toString(), attrValue);
                        }
                    }
                }
                // Rows stay in the order the search returned them.
                list.add((API) DynamicBeanUtil.getTarget(bean, resultMap));

            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed, then the failure is rethrown unchecked, so no partial
            // list is returned.
            throw new RuntimeException(e.getMessage(), e);
        }
        return list;
    }
}
