-- Stand-in for the gateway's configuration database (STEMConfig): the two tables the dashboard reads
-- and the rows its jobs need. @OUT_DIR@, @LDAP_PORT@, @BROKER_PORT@ and @DASHBOARD_NAME@ are filled in by
-- SqlServerStandIn when it runs this script.
CREATE TABLE ConfigDataMap (ID INT NOT NULL, [Name] VARCHAR(255) NOT NULL, PRIMARY KEY (ID, [Name]));
CREATE TABLE ConfigData (RowID INT IDENTITY(1,1) PRIMARY KEY, Object_ID INT, Attrib_Name VARCHAR(255),
    Type INT, Attrib_Val_S VARCHAR(4000), Attrib_Val_N INT, Attrib_Val_B VARBINARY(4000));

INSERT INTO ConfigDataMap (ID, [Name]) VALUES (20, 'RulesControlThread'), (70, 'SMTPSender'),
    (5000, 'LDAPConnections'), (9000, 'Dashboard');

-- Admin profiles: name;password (hex, XOR masked);email;permissions (upper 16 bits);active;0
-- admin/admin: dashboard and dashboard configuration; operator/operator: user admin only;
-- ldapuser: no local password, so it logs on through the LDAP connection below.
INSERT INTO ConfigData (Object_ID, Attrib_Name, Type, Attrib_Val_S) VALUES
    (20, 'AdminProfile', 0, 'admin;555D592C5C;admin@example.com;50331648;1;0'),
    (20, 'AdminProfile', 0, 'operator;5B495137534D5B34;operator@example.com;65536;1;0'),
    (20, 'AdminProfile', 0, 'ldapuser;;ldapuser@example.com;16777216;1;0'),
    (20, 'IsolateQueues', 0, 'Virus;1;1;Virus;1'),
    (20, 'IsolateQueues', 0, 'Anti-Spam Agent;1;1;Anti-Spam Agent;1'),
    (20, 'IsolateQueues', 0, 'Compliance;1;1;Compliance;1'),
    (20, 'AuditQueues', 0, 'Audit'),
    (20, 'OutDirectory', 0, '@OUT_DIR@'),
    (70, 'LocalAdmin', 0, 'admin@example.com'),
    (9000, 'MessageQueueServer', 0, '@DASHBOARD_NAME@;localhost;@BROKER_PORT@'),
    (9000, 'MessageQueueName', 0, 'WES.QUEUE');

-- One LDAP connection (category 5001), at the LDAP stand-in; the service account's password is
-- RC2 encrypted with the connection's key.
INSERT INTO ConfigData (Object_ID, Attrib_Name, Type, Attrib_Val_S, Attrib_Val_N) VALUES
    (5000, 'Connections', 1, NULL, 1),
    (5001, 'ServerName', 0, 'localhost', NULL),
    (5001, 'PortNumber', 1, NULL, @LDAP_PORT@),
    (5001, 'UseSSL', 1, NULL, 0),
    (5001, 'Domain', 0, 'EXAMPLE', NULL),
    (5001, 'LogOn', 1, NULL, 1),
    (5001, 'LDAPAccounts', 0, 'ldapuser;', NULL),
    (5001, 'UserName', 0, 'svc-dashboard', NULL),
    (5001, 'PassWord', 0, 'XrJdCdo4S4Y3gSX7YhI4+w==', NULL),
    (5001, 'Key', 0, '5Tc0dM2fDeqhJSlPUGp5ZkrbRlhLeKbw3QpBOBGiRtoOfqaYgqgl6O0Q1sgTNBw6iWPeFFA16OM2ES2Fu9wpqhkd6wvy76TAhSZeoHQgCrwdJdYkcyJgtnslNAmr7z1yMVdzV860tq/s/pljUrelUR7JJj7ggXRFp1y+4vTAkAI=', NULL);
