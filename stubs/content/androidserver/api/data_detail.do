<html>
<body>
<p><img src="/androidserver/attached/image/picture1.png" /></p>
<p><img src="/androidserver/attached/image/picture2.png" /></p>
</body>
</html>
