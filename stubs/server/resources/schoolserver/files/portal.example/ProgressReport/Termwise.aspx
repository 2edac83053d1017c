<html><body><h1>Term-wise progress report</h1></body></html>
