/*
 * Wires an in-memory H2 database, a MyBatis session factory and the @Mapper interfaces of the
 * mapper package. The component scan adds every service and prototype bean under the base package.
 */
package com.quatelor.demo;

import javax.sql.DataSource;

import org.apache.ibatis.annotations.Mapper;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/** The application side: H2 in memory, MyBatis mappers and the services under com.quatelor. */
@Configuration
@ComponentScan("com.quatelor")
@MapperScan(basePackages = "com.quatelor.demo.mapper", annotationClass = Mapper.class)
public class DemoConfig {

	@Bean
	public DataSource dataSource() {
		// DB_CLOSE_DELAY=-1 keeps the database alive between connections, because
		// DriverManagerDataSource opens a new connection on each request; DATABASE_TO_LOWER makes
		// unquoted names lower case.
		DataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:demo;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE");
		// The schema is loaded once, when the bean is created; later resets go through Demo.reset.
		new ResourceDatabasePopulator(new ClassPathResource("schema.sql")).execute(dataSource);
		return dataSource;
	}

	@Bean
	public SqlSessionFactoryBean sqlSessionFactory(DataSource dataSource) {
		org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
		// Maps columns such as dept_name onto properties such as deptName, so SELECT * fills the
		// PO fields.
		configuration.setMapUnderscoreToCamelCase(true);
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		// No XML mapper files are given; all SQL comes from the SqlProvider annotations.
		factory.setConfiguration(configuration);
		return factory;
	}
}
