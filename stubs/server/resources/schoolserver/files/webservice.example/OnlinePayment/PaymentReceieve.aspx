<html><body><h3>Online fee payment</h3><p>Payment status: Unpaid</p></body></html>
