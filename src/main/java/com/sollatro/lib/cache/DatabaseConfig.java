/*
 * Loads database settings once from the ci_db_config XML resource and keeps them as a process-wide
 * singleton that content providers read. A database element supplies the authority, name and
 * version. Each table element names a TableDefinition subclass, which is built by reflection and
 * stored as a TableEntry with its index. The first getInstance call triggers the parse, so the
 * resource and the application instance must be ready by then.
 */
package com.sollatro.lib.cache;

import android.content.res.XmlResourceParser;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.ResourceUtils;
import com.sollatro.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DatabaseConfig {
	private List tables = new ArrayList();
	private String authority;
	private String databaseName;
	private int version;
	private static DatabaseConfig instance = null;
	
	private DatabaseConfig(){
		
	}
	
	public void setVersion(int version) {
		this.version = version;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * The class must extend TableDefinition and have a public no-argument constructor; if loading,
	 * casting or construction fails, the table is logged and skipped. An empty className is
	 * skipped silently, and packageName is not used.
	 */
	public void addTable(String packageName, String className, int index){
		try{
			if(StringUtils.isNotEmpty(className)){
				Class cls = Class.forName(className);
				TableDefinition definition = (TableDefinition) cls.newInstance();
				TableEntry entry = new TableEntry(definition.getTableName() , definition.getCreateTableSql(), index);
				tables.add(entry);
			}
		}catch(Exception e){
			Logger.log("table not found: " + className);
		}
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getAuthority() {
		return authority;
	}

	public int getVersion() {
		return version;
	}

	public List getTables() {
		return tables;
	}

	public static DatabaseConfig getInstance(){
		if(instance == null){
			instance = parseConfig();
		}
		return instance;
	}
	
	/**
	 * A parse error, such as a non-numeric version, stops reading, but the partly filled config is
	 * still returned and then cached by getInstance.
	 */
	private static DatabaseConfig parseConfig(){
		Logger.log("-----start---parse---plugins----");
		DatabaseConfig config = new DatabaseConfig();
		XmlResourceParser parser;
		try {
			parser = BaseApplication.getInstance()
					.getResources().getXml(ResourceUtils.getInstance(BaseApplication.getInstance()).getXmlId("ci_db_config"));
			parser.getEventType();
			while (true) {
				int next = parser.next();
				if (next == XmlResourceParser.END_DOCUMENT) {
					break;
				}
				if (next == XmlResourceParser.START_TAG
						&& parser.getName().equals("database")) {
					config.setAuthority(parser.getAttributeValue(null, "authority"));
					String dbName = parser.getAttributeValue(null, "name");
					config.setDatabaseName(dbName);
					String dbVersion = parser.getAttributeValue(null, "version");
					config.setVersion(Integer.parseInt(dbVersion));
				}else if(next == XmlResourceParser.START_TAG
						&& parser.getName().equals("table")){
					String index = parser.getAttributeValue(null, "index");
					config.addTable(parser.getAttributeValue(null, "package"), parser.getAttributeValue(null, "classname"), 
							Integer.parseInt(index));
				}
			}
			parser.close();
		} catch (Exception e) {
			Logger.logException(e);
		}
		return config;
	}
}
