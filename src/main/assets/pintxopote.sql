-- Bars of Donostia's neighbourhoods and the days of their pintxo-pote.
-- JBD runs this file statement by statement when it creates the database, and again on an upgrade.
-- Day names are Spanish and unaccented, as the activities spell them, and Bares.Barrio holds the
-- neighbourhood's name. Img names a drawable, and the lists show the generic one where there is none.
DROP TABLE IF EXISTS Bares;
DROP TABLE IF EXISTS Barrios;

CREATE TABLE Barrios (
    ID INTEGER PRIMARY KEY,
    Nombre TEXT NOT NULL
);

CREATE TABLE Bares (
    ID INTEGER PRIMARY KEY,
    Nombre TEXT NOT NULL,
    Direccion TEXT,
    Telefono TEXT,
    Dia TEXT NOT NULL,
    Hora TEXT,
    Precio TEXT,
    Img TEXT NOT NULL,
    Barrio TEXT NOT NULL
);

INSERT INTO Barrios (ID, Nombre) VALUES
    (1, 'Parte Vieja'),
    (2, 'Gros'),
    (3, 'Centro'),
    (4, 'Amara');

INSERT INTO Bares (ID, Nombre, Direccion, Telefono, Dia, Hora, Precio, Img, Barrio) VALUES
    (1, 'Aurresku', 'Calle Mayor 4', '943 000 101', 'Jueves, Viernes', '19:00 - 22:30', '2 €', 'aurresku_partevieja.png', 'Parte Vieja'),
    (2, 'Belfast', 'Calle Puerto 12', '943 000 102', 'Lunes', '19:30 - 22:00', '2 €', 'belfast_partevieja.png', 'Parte Vieja'),
    (3, 'Eiger', 'Calle Narrica 7', '943 000 103', 'Sabado, Domingo', '12:30 - 15:00', '2,50 €', 'eiger_partevieja.png', 'Parte Vieja'),
    (4, 'Adarra', 'Calle Zabaleta 20', '943 000 201', 'Jueves', '19:00 - 23:00', '2 €', 'adarra_gros.png', 'Gros'),
    (5, 'Bixente', 'Calle Bermingham 3', '943 000 202', 'Martes, Miercoles', '19:30 - 22:30', '1,80 €', 'bixente_gros.png', 'Gros'),
    (6, 'Txomin', 'Calle Iparraguirre 9', '943 000 203', 'Viernes, Sabado', '20:00 - 23:00', '2 €', 'txomin_gros.png', 'Gros'),
    (7, 'Cirilo', 'Calle San Marcial 15', '943 000 301', 'Miercoles', '19:00 - 21:30', '2,20 €', 'cirilo_centro.png', 'Centro'),
    (8, 'Oquendo', 'Calle Oquendo 8', '943 000 302', 'Domingo, Lunes', '13:00 - 15:30', '2,50 €', 'oquendo_centro.png', 'Centro'),
    (9, 'Arkupe', 'Calle Isabel II 2', '943 000 401', 'Jueves', '19:00 - 22:00', '1,50 €', 'arkupe_amara.png', 'Amara'),
    (10, 'Bigarren', 'Plaza Easo 11', '943 000 402', 'Martes', '19:30 - 22:30', '2 €', 'bigarren_amara.png', 'Amara');
