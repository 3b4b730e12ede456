-- The tables and the sequence that EllaviaUtilities and DomainAttributeFactory read and write.
-- PropertyNumberValue is DECFLOAT so that fractions (Float, Double, BigDecimal) keep their digits.
CREATE TABLE IF NOT EXISTS LayoutArtifactMap (
	MapID BIGINT NOT NULL,
	LayoutID BIGINT,
	Cell VARCHAR(255) NOT NULL,
	ServiceName VARCHAR(255),
	ServiceSpecificID VARCHAR(255),
	DomainID BIGINT,
	ChildLayoutArtifactMapID BIGINT DEFAULT -1,
	ResourceID NUMERIC,
	PRIMARY KEY (MapID, Cell)
);

CREATE TABLE IF NOT EXISTS Layouts (
	LayoutID BIGINT PRIMARY KEY,
	MasterMapID BIGINT
);

CREATE TABLE IF NOT EXISTS DomainMemberTypes (
	DomainMemberID BIGINT PRIMARY KEY,
	DomainID BIGINT NOT NULL,
	DomainMemberClass VARCHAR(255),
	DomainMemberName VARCHAR(255),
	DomainMemberDescription VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS ValidValues (
	Key NUMERIC NOT NULL,
	PropertyName VARCHAR(255) NOT NULL,
	PropertyType INT,
	PropertyStringValue VARCHAR(4000),
	PropertyDateValue TIMESTAMP,
	PropertyNumberValue DECFLOAT
);

CREATE TABLE IF NOT EXISTS ResourceProperties (
	Key NUMERIC NOT NULL,
	PropertyName VARCHAR(255) NOT NULL,
	PropertyType INT,
	PropertyStringValue VARCHAR(4000),
	PropertyDateValue TIMESTAMP,
	PropertyNumberValue DECFLOAT
);

CREATE SEQUENCE IF NOT EXISTS LAYOUTARTIFACTMAPID START WITH 1000;
