-- The portal's tables on the SQL Server stand-in, with the rows the start needs.

-- notices

-- pages

-- attachments

-- board
