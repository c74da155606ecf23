-- Tables of the well database that the data browser's "register wells" writes to.
CREATE TABLE IF NOT EXISTS oil_field (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version VARCHAR(16),
    coordinates VARCHAR(255),
    name VARCHAR(255),
    uid VARCHAR(255),
    company VARCHAR(255),
    country VARCHAR(255),
    county VARCHAR(255),
    state VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS well (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version VARCHAR(16),
    name VARCHAR(255),
    uid VARCHAR(255),
    latitude VARCHAR(64),
    longitude VARCHAR(64),
    oil_field_id VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS well_bore (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version VARCHAR(16),
    azi VARCHAR(32),
    easting VARCHAR(32),
    inc VARCHAR(32),
    md VARCHAR(32),
    northing VARCHAR(32),
    tvd VARCHAR(32),
    well_id VARCHAR(32),
    uid VARCHAR(255),
    name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS well_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version VARCHAR(16),
    description VARCHAR(1024),
    end_depth DOUBLE,
    mnemonic VARCHAR(255),
    start_depth DOUBLE,
    uid VARCHAR(255),
    xunits VARCHAR(64),
    yunits VARCHAR(64),
    log_path VARCHAR(1024),
    well_bore_id VARCHAR(32),
    name VARCHAR(255),
    file_path VARCHAR(1024)
);
