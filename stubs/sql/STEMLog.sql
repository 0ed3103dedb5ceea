-- Stand-in for the gateway's log database (STEMLog): the component tables the dashboard reads, with
-- a PEM and an RC component whose URLs point at the HTTP stand-in (@HTTP_PORT@ is filled in by
-- SqlServerStandIn).
CREATE TABLE Component (ComponentID INT PRIMARY KEY, ComponentName VARCHAR(255));
CREATE TABLE OptionalComponent (ComponentID INT NOT NULL, Server VARCHAR(255) NOT NULL, Url VARCHAR(1024),
    PRIMARY KEY (ComponentID, Server));

INSERT INTO Component (ComponentID, ComponentName) VALUES (1, 'PEM'), (2, 'RC');
INSERT INTO OptionalComponent (ComponentID, Server, Url) VALUES
    (1, 'gw1', 'http://localhost:@HTTP_PORT@/pem'),
    (2, 'gw1', 'http://localhost:@HTTP_PORT@/rc');
