<html><body><h1>Monthly progress report</h1></body></html>
