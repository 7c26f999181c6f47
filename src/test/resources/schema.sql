DROP ALL OBJECTS;
CREATE TABLE dept (id INT AUTO_INCREMENT PRIMARY KEY, dept_code VARCHAR(32), dept_name VARCHAR(64), site_code VARCHAR(32));
CREATE TABLE staff (id INT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(32), name VARCHAR(64), dept_id INT, parent_id INT,
	crumb VARCHAR(255), level INT, sort INT, status INT, ext VARCHAR(1000), create_time TIMESTAMP, update_time TIMESTAMP);
CREATE TABLE attr_key (attr_key_id INT AUTO_INCREMENT PRIMARY KEY, attr_name VARCHAR(64), field_type VARCHAR(16),
	is_required INT, is_multiple INT, ajax_url VARCHAR(255), sort INT, status INT);
CREATE TABLE attr_value (attr_value_id INT AUTO_INCREMENT PRIMARY KEY, attr_key_id INT, attr_value_name VARCHAR(64));
CREATE TABLE dept_attr (id INT AUTO_INCREMENT PRIMARY KEY, dept_code VARCHAR(32), attr_key_id INT, attr_value_id INT,
	attr_value VARCHAR(255), site_code VARCHAR(32));
CREATE TABLE site (site_code VARCHAR(32) PRIMARY KEY, site_name VARCHAR(64));
INSERT INTO attr_key VALUES (1, 'Remark', 'text', 1, 0, NULL, 1, 1), (2, 'Grade', 'select', 0, 0, NULL, 2, 1),
	(3, 'Tags', 'checkbox', 0, 1, NULL, 3, 1), (4, 'Logo', 'image', 0, 0, 'upload/image', 4, 1), (5, 'Retired', 'text', 0, 0, NULL, 5, 0);
INSERT INTO attr_value VALUES (21, 2, 'Senior'), (22, 2, 'Junior'), (31, 3, 'North'), (32, 3, 'South');
